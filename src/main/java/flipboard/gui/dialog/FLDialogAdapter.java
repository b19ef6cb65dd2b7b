package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Receives what the user does in an FLAlertDialogFragment. Each callback does nothing unless
 * overridden.
 */
public abstract class FLDialogAdapter {

    public void onPositiveClick(DialogFragment dialog) {
    }

    public void onNegativeClick(DialogFragment dialog) {
    }

    public void onNeutralClick(DialogFragment dialog) {
    }

    /**
     * A row of the dialog's list was chosen.
     */
    public void onItemClick(DialogFragment dialog, int position) {
    }

    /**
     * The dialog was cancelled by back or a tap outside it.
     */
    public void onCancel(DialogFragment dialog) {
    }

    /**
     * The dialog went away, whichever way it was closed.
     */
    public void onDialogClosed(DialogFragment dialog) {
    }
}
