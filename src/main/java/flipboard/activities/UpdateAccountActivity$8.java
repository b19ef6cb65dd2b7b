/*
 * First step of the username stream: on every text change it marks an availability check pending,
 * then refreshes the helper text and the save button, which stays disabled while pending.
 */
package flipboard.activities;

import rx.functions.Action1;

class UpdateAccountActivity$8
  implements Action1
{
  final UpdateAccountActivity activity;

  UpdateAccountActivity$8(UpdateAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void call(Object event)
  {
    this.activity.usernameCheckPending = true;
    UpdateAccountActivity.updateUsernameHelperText(this.activity);
    UpdateAccountActivity.updateSaveButton(this.activity);
  }
}
