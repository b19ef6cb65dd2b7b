/*
 * Records a username availability answer on the activity, but only when the response reports
 * success. It stores the checked username and its availability, which isUsernameValid and
 * updateUsernameHelperText compare against the current field text.
 */
package flipboard.activities;

import flipboard.model.flapresponse.CheckUsernameResponse;

import rx.functions.Action1;

class UpdateAccountActivity$5$1
  implements Action1<CheckUsernameResponse>
{
  final UpdateAccountActivity$5 usernameCheck;
  final String username;

  UpdateAccountActivity$5$1(UpdateAccountActivity$5 usernameCheck, String username)
  {
    this.usernameCheck = usernameCheck;
    this.username = username;
  }

  @Override
  public void call(CheckUsernameResponse response)
  {
    if (response.success)
    {
      this.usernameCheck.activity.checkedUsername = this.username;
      this.usernameCheck.activity.usernameAvailable = response.available;
    }
  }
}
