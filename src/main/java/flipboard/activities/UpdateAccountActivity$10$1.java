/*
 * Applies the outcome of an account update on the main thread after $10 posts it there. On success
 * it writes the submitted values into the cached flipboard account, closes the progress dialog,
 * broadcasts the change and finishes the activity with RESULT_OK. On failure it closes the dialog
 * and shows an alert toast.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardManager$UpdateAccountMessage;

class UpdateAccountActivity$10$1
  implements Runnable
{
  final UpdateAccountActivity$10 observer;
  final FlipboardManager$UpdateAccountMessage message;
  final Object result;

  UpdateAccountActivity$10$1(UpdateAccountActivity$10 observer, FlipboardManager$UpdateAccountMessage message, Object result)
  {
    this.observer = observer;
    this.message = message;
    this.result = result;
  }

  @Override
  public void run()
  {
    switch (this.message)
    {
    // On success, copy the submitted values into the cached flipboard account and broadcast the
    // change to receivers holding the given permission. Then close with RESULT_OK, carrying
    // the same intent.
    case SUCCEEDED:
    {
      Account account = FlipboardManager.instance.user.getAccount("flipboard");
      account.userService.screenname = this.observer.screenname;
      account.userService.name = this.observer.name;
      account.userService.description = this.observer.description;
      account.userService.setProfileImage(this.observer.profileImage);
      this.observer.activity.dismissDialogSafely(this.observer.dialog);
      Intent intent = new Intent("flipboard.app.broadcast.SYNC_USER_UPDATE");
      intent.putExtra("name", this.observer.name);
      intent.putExtra("profile", this.observer.profileImage);
      FlipboardApplication.instance.sendBroadcast(intent, "sstream.app.broadcast.SYNC_USER");
      // The result intent is the broadcast intent itself, so the caller receives the new name and
      // profile extras.
      this.observer.activity.setResult(Activity.RESULT_OK, intent);
      this.observer.activity.finish();
      this.observer.activity.onNavigateBack();
      break;
    }
    case FAILED_WITH_MESSAGE:
    case FAILED:
    {
      // The result is cast to String. A server message is shown only when the kind is
      // FAILED_WITH_MESSAGE and the message is non-null; otherwise the generic
      // update_account_failed text is used.
      String errorMessage = (String)this.result;
      this.observer.activity.dismissDialogSafely(this.observer.dialog);
      if ((errorMessage != null) && (this.message == FlipboardManager$UpdateAccountMessage.FAILED_WITH_MESSAGE))
      {
        this.observer.activity.getToast().show(R.drawable.ic_toast_alert, errorMessage);
        break;
      }
      this.observer.activity.getToast().show(R.drawable.ic_toast_alert, this.observer.activity.getResources().getString(R.string.update_account_failed));
      break;
    }
    // Any other message kind leaves the progress dialog showing and the activity unchanged.
    default:
      break;
    }
  }
}
