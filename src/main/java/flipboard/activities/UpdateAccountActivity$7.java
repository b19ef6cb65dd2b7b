package flipboard.activities;

import rx.android.widget.OnTextChangeEvent;
import rx.functions.Func1;

class UpdateAccountActivity$7
  implements Func1<OnTextChangeEvent, String>
{
  final UpdateAccountActivity activity;

  UpdateAccountActivity$7(UpdateAccountActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Turns each change event into the username text as it is now.
   */
  @Override
  public String call(OnTextChangeEvent event)
  {
    return event.text().toString();
  }
}
