/*
 * Filter step of the username stream that ignores the event and passes it on only while
 * isUsernameValid holds for the current field text.
 */
package flipboard.activities;

import rx.functions.Func1;

class UpdateAccountActivity$6
  implements Func1
{
  final UpdateAccountActivity activity;

  UpdateAccountActivity$6(UpdateAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Object call(Object event)
  {
    return this.activity.isUsernameValid();
  }
}
