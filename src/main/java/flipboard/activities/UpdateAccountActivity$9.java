/*
 * Cancel listener for the update-account progress dialog. It cancels the request in the shared
 * holder, if onSaveClicked has stored it yet, and then dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.Flap$FlapRequest;

import java.util.concurrent.atomic.AtomicReference;

class UpdateAccountActivity$9
  implements DialogInterface.OnCancelListener
{
  final UpdateAccountActivity activity;
  final AtomicReference requestHolder;

  UpdateAccountActivity$9(UpdateAccountActivity activity, AtomicReference requestHolder)
  {
    this.activity = activity;
    this.requestHolder = requestHolder;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    // The holder is filled only after submit returns, so a cancel before then finds null and only
    // dismisses the dialog.
    if (this.requestHolder.get() != null) {
      ((Flap$FlapRequest)this.requestHolder.get()).cancel();
    }
    this.activity.dismissDialogSafely(dialog);
  }
}
