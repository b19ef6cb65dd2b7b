/*
 * Holds the username that was sent for checking, so the log line names that username even if the
 * field has changed since. It reaches the log through the enclosing check's activity.
 */
package flipboard.activities;

import flipboard.model.flapresponse.CheckUsernameResponse;

import rx.functions.Action1;

class UpdateAccountActivity$5$3
  implements Action1<CheckUsernameResponse>
{
  final UpdateAccountActivity$5 usernameCheck;
  final String username;

  UpdateAccountActivity$5$3(UpdateAccountActivity$5 usernameCheck, String username)
  {
    this.usernameCheck = usernameCheck;
    this.username = username;
  }

  /**
   * Logs the server's answer for the checked name as it arrives.
   */
  @Override
  public void call(CheckUsernameResponse response)
  {
    this.usernameCheck.activity.log.info("username %s: success %s, available %s", this.username, response.success, response.available);
  }
}
