/*
 * Maps each debounced username to a network availability check run through SchedulersTransformer.
 * $5$2 is attached before $5$1, but onNext still passes through ahead of termination, so the
 * answer is stored before $5$2 refreshes the helper text and save button.
 */
package flipboard.activities;

import flipboard.rx.SchedulersTransformer;
import flipboard.service.FlapClient;

import rx.functions.Func1;

class UpdateAccountActivity$5
  implements Func1
{
  final UpdateAccountActivity activity;

  UpdateAccountActivity$5(UpdateAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Object call(Object value)
  {
    String username = (String)value;
    SchedulersTransformer transformer = new SchedulersTransformer<>();
    return FlapClient.getNetwork().checkUsernameAvailability(username)
        .doOnNext(new UpdateAccountActivity$5$3(this, username))
        .compose(transformer)
        .doOnTerminate(new UpdateAccountActivity$5$2(this))
        .doOnNext(new UpdateAccountActivity$5$1(this, username));
  }
}
