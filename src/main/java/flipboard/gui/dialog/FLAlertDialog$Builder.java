/*
 * Adds chainable resource-id setters to the support AlertDialog.Builder. Each returns this
 * subclass, so a chain keeps its custom methods. showDialog builds and shows the dialog in one
 * call and returns it.
 */
package flipboard.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds a plain alert from resource ids, for screens that show one without a fragment.
 */
public class FLAlertDialog$Builder extends AlertDialog.Builder {

    public FLAlertDialog$Builder(Context context) {
        super(context);
    }

    public FLAlertDialog$Builder titleRes(int titleId) {
        setTitle(titleId);
        return this;
    }

    public FLAlertDialog$Builder messageRes(int messageId) {
        setMessage(messageId);
        return this;
    }

    public FLAlertDialog$Builder positiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    public AlertDialog showDialog() {
        return show();
    }
}
