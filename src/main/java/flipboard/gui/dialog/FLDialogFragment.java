package flipboard.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import flipboard.activities.FlipboardActivity;

/**
 * Base of the app's dialog fragments. While shown as a dialog, back is first offered to
 * onBackPressed.
 */
public class FLDialogFragment extends DialogFragment {
    /**
     * True while the fragment is attached to an activity.
     */
    public boolean attached;

    /**
     * The dialog's look: a style resource, applied as the dialog's theme.
     */
    public void setStyleId(int styleId) {
        setStyle(STYLE_NORMAL, styleId);
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * @return true when this fragment handled the back press; the dialog then stays.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void show(FlipboardActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackPressed();
                }
            });
        }
    }
}
