package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.FLDialogAdapter;

/**
 * The "sign in" prompt: its positive button opens the app's own account sign-in, telling it where
 * the user came from.
 */
final class SocialHelper$13 extends FLDialogAdapter {
    final FlipboardActivity activity;
    final String source;

    SocialHelper$13(FlipboardActivity flipboardActivity, String source) {
        this.activity = flipboardActivity;
        this.source = source;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        ActivityUtil.showFlipboardLogin(this.activity, this.source);
    }
}
