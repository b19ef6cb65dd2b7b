/*
 * Positive-button handler of the read-later sign-in dialog; it opens ReadLaterActivity for a
 * result under request code 1.
 */
package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;

class FeedActivity$5$1 extends FLDialogAdapter {
    final FeedActivity$5 menuListener;

    FeedActivity$5$1(FeedActivity$5 menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        // Stores the item on the activity so FeedActivity.onActivityResult, on request code 1 with
        // RESULT_OK, can save it after sign-in.
        menuListener.activity.currentFeedItem = menuListener.item;
        Intent intent = new Intent(menuListener.flipActivity,
                ReadLaterActivity.class).putExtra("finishOnSuccessfulLogin", true);
        menuListener.activity.startActivityForResult(intent, 1);
    }
}
