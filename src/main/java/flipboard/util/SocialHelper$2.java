/*
 * Handles the question of whether likes should also be shared to Facebook, which
 * maybeShowImplicitShareDialog asks. Either button stores the answer in the static Facebook
 * setting and in the Facebook preferences. Either button then carries on with the like or unlike
 * that was waiting on the dialog.
 */
package flipboard.util;

import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.settings.Facebook;

final class SocialHelper$2 extends FLDialogAdapter {
    final SharedPreferences preferences;
    final ConfigService service;
    final FeedItem item;
    final boolean like;
    final FlipboardActivity activity;
    final Section section;

    SocialHelper$2(SharedPreferences sharedPreferences, ConfigService configService, FeedItem feedItem, boolean like, FlipboardActivity flipboardActivity, Section section) {
        this.preferences = sharedPreferences;
        this.service = configService;
        this.item = feedItem;
        this.like = like;
        this.activity = flipboardActivity;
        this.section = section;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        saveChoice(true);
    }

    @Override
    public final void onNegativeClick(DialogFragment dialogFragment) {
        saveChoice(false);
    }

    /**
     * Shared by both buttons; enabled is the user's answer.
     */
    private void saveChoice(boolean enabled) {
        Facebook.implicit_share_facebook = enabled;
        // Once this key exists, maybeShowImplicitShareDialog skips the prompt, because its first
        // check is contains("implicit_share_facebook"); apply() writes to disk asynchronously.
        this.preferences.edit().putBoolean("implicit_share_facebook", enabled).apply();
        // The like or unlike goes ahead whichever answer was given; only the stored preference
        // differs.
        SocialHelper.likeOrUnlikeItem(this.service, this.item, this.like, this.activity, this.section);
    }
}
