/*
 * Builds an alert with a title, a message and an OK button, and shows it through the activity's
 * showDialogSafely. When asked, the activity finishes once the alert is dismissed.
 */
package flipboard.service;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import flipboard.activities.FlipboardActivity;

/**
 * Plain alerts.
 */
public class DialogHandler {
    /**
     * An alert with an OK button; with finishActivity, closing it also closes the screen.
     */
    public static void showDialog(final FlipboardActivity activity, String title, String message, final boolean finishActivity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // The listener runs on any dismissal, whether by OK or by cancelling, so the screen closes
        // in either case.
        if (finishActivity) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    activity.finish();
                }
            });
        }
        activity.showDialogSafely(dialog);
    }
}
