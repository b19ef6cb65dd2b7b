/*
 * Positive-button handler for the read-later sign-in prompt that SocialHelper.readLater shows. It
 * opens ReadLaterActivity for a result with request code 1 and asks it to finish once login
 * succeeds.
 */
package flipboard.util;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ReadLaterActivity;
import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.model.FeedItem;

final class SocialHelper$15 extends FLDialogAdapter {
    final FlipboardActivity activity;
    final FeedItem item;

    SocialHelper$15(FlipboardActivity flipboardActivity, FeedItem feedItem) {
        this.activity = flipboardActivity;
        this.item = feedItem;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        // readLater clears currentFeedItem before prompting; storing the item here keeps it on the
        // activity while the login screen is open.
        this.activity.currentFeedItem = this.item;
        this.activity.startActivityForResult(new Intent(this.activity, ReadLaterActivity.class).putExtra("finishOnSuccessfulLogin", true), 1);
    }
}
