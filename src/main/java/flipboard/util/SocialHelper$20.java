/*
 * Positive-button handler for the login prompt in SocialHelper.shareToService. It launches
 * ServiceLoginActivity for the item's service with the same extras the like flow in SocialHelper$1
 * uses. SocialHelper$20$1 is registered under request code 201 to reopen the share chooser when
 * login succeeds.
 */
package flipboard.util;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class SocialHelper$20 extends FLDialogAdapter {
    final FlipboardActivity activity;
    final ConfigService service;
    final Section section;
    final FeedItem item;

    SocialHelper$20(FlipboardActivity flipboardActivity, ConfigService configService, Section section, FeedItem feedItem) {
        this.activity = flipboardActivity;
        this.service = configService;
        this.section = section;
        this.item = feedItem;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        // Unlike SocialHelper$1, there is no separate path for the "flipboard" service id; every
        // service goes to ServiceLoginActivity.
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        intent.putExtra("service", this.service.id);
        intent.putExtra("viewSectionAfterSuccess", false);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
        // The listener reads activity, section and item back from this adapter when the result
        // arrives.
        this.activity.startActivityForResultWithListener(intent, 201, new SocialHelper$20$1(this));
    }
}
