/*
 * Handles the token authorization result. It shows a success alert when the result's success flag
 * is set, and an error alert with a failure message otherwise. Both dialogs have a single OK
 * button with no listener, and both use the context captured when the request was made.
 */
package flipboard.activities;

import android.content.Context;

import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialog$Builder;
import flipboard.model.FlapObjectResult;

import rx.functions.Action1;

final class FlipboardAuthenticatorFragment$1 implements Action1<FlapObjectResult> {
    final Context context;
    FlipboardAuthenticatorFragment$1(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void call(FlapObjectResult flapObjectResult) {
        if (flapObjectResult.success) {
            new FLAlertDialog$Builder(context)
                    .titleRes(R.string.authorize_success_title)
                    .positiveButtonRes(R.string.ok, null)
                    .showDialog();
        } else {
            new FLAlertDialog$Builder(context)
                    .titleRes(R.string.authorize_error_title)
                    .messageRes(R.string.authorize_failed_message)
                    .positiveButtonRes(R.string.ok, null)
                    .showDialog();
        }
    }
}
