/*
 * Runs when a username availability check terminates, whether it completes or fails. It clears the
 * pending flag, then refreshes the helper text and the save button so they leave the checking
 * state.
 */
package flipboard.activities;

import rx.functions.Action0;

class UpdateAccountActivity$5$2
  implements Action0
{
  final UpdateAccountActivity$5 usernameCheck;

  UpdateAccountActivity$5$2(UpdateAccountActivity$5 usernameCheck)
  {
    this.usernameCheck = usernameCheck;
  }

  @Override
  public final void call()
  {
    this.usernameCheck.activity.usernameCheckPending = false;
    UpdateAccountActivity.updateUsernameHelperText(this.usernameCheck.activity);
    UpdateAccountActivity.updateSaveButton(this.usernameCheck.activity);
  }
}
