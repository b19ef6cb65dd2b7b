/*
 * Observer for the account-update request started by onSaveClicked. It keeps the submitted screen
 * name, name, description, avatar URL and progress dialog so the result handler can apply them.
 * update casts the sender and type and hands them, with the result, to $10$1 through
 * postToMainThread, so the UI work runs on the main thread.
 */
package flipboard.activities;

import flipboard.gui.dialog.FLProgressDialog;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardManager$UpdateAccountMessage;
import flipboard.toolbox.Observer;

class UpdateAccountActivity$10
  implements Observer
{
  final UpdateAccountActivity activity;
  final String screenname;
  final String name;
  final String description;
  final String profileImage;
  final FLProgressDialog dialog;

  UpdateAccountActivity$10(UpdateAccountActivity activity, String screenname, String name, String description, String profileImage, FLProgressDialog dialog)
  {
    this.activity = activity;
    this.screenname = screenname;
    this.name = name;
    this.description = description;
    this.profileImage = profileImage;
    this.dialog = dialog;
  }

  @Override
  public final void update(Object sender, Object type, Object result)
  {
    FlipboardManager manager = (FlipboardManager)sender;
    FlipboardManager$UpdateAccountMessage message = (FlipboardManager$UpdateAccountMessage)type;
    manager.postToMainThread(new UpdateAccountActivity$10$1(this, message, result));
  }
}
