/*
 * Dialog callbacks for the login prompt that toggleLike shows when the item's service has no
 * signed-in account. Declining or cancelling sets the item's liked flag to the opposite of the
 * stored like value. Accepting opens a login screen. For the "flipboard" service id this is the
 * app's own login. For any other service it is ServiceLoginActivity, opened for a result with
 * request code 201.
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

final class SocialHelper$1 extends FLDialogAdapter {
    final FeedItem item;
    final boolean like;
    final ConfigService service;
    final FlipboardActivity activity;
    final Section section;

    SocialHelper$1(FeedItem feedItem, ConfigService configService, FlipboardActivity flipboardActivity, Section section) {
        this.item = feedItem;
        // The constructor stores true whatever it is given, so both the negative and the cancel
        // path call setLiked(false).
        this.like = true;
        this.service = configService;
        this.activity = flipboardActivity;
        this.section = section;
    }

    @Override
    public final void onNegativeClick(DialogFragment dialogFragment) {
        this.item.setLiked(!this.like);
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        // The "flipboard" id goes through ActivityUtil and returns without registering a result
        // listener.
        if (this.service.id.equals("flipboard")) {
            ActivityUtil.showFlipboardLogin(this.activity);
            return;
        }
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        intent.putExtra("service", this.service.id);
        intent.putExtra("viewSectionAfterSuccess", false);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
        // Request code 201 is the same one SocialHelper$20 uses when it opens this login screen.
        this.activity.startActivityForResultWithListener(intent, 201, new SocialHelper$1$1(this));
    }

    @Override
    public final void onCancel(DialogFragment dialogFragment) {
        this.item.setLiked(!this.like);
    }
}
