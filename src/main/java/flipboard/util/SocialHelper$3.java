/*
 * The message arrives already formatted. This runnable only picks the success icon and shows the
 * message with the activity's own toast whenever it is run.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;

/**
 * Confirms a like with the service's past-tense text.
 */
final class SocialHelper$3 implements Runnable {
    final FlipboardActivity activity;
    final String message;

    SocialHelper$3(FlipboardActivity flipboardActivity, String message) {
        this.activity = flipboardActivity;
        this.message = message;
    }

    @Override
    public final void run() {
        this.activity.getToast().show(R.drawable.ic_toast_success, this.message);
    }
}
