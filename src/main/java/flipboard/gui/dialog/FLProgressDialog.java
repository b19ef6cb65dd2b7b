package flipboard.gui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal spinner with a message. Back cancels it, so callers can stop the work it waits for in
 * their cancel listener.
 */
public class FLProgressDialog extends ProgressDialog {

    public FLProgressDialog(Context context, int messageId) {
        super(context);
        setIndeterminate(true);
        setCancelable(true);
        setMessage(context.getString(messageId));
    }
}
