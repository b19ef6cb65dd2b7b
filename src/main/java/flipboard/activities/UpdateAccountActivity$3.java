/*
 * Reruns the activity's updateSaveButton once per bio edit, after the change is applied. The
 * before and during callbacks do nothing, so the button only ever sees the final text.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the save button after each edit of the bio.
 */
class UpdateAccountActivity$3
  implements TextWatcher
{
  final UpdateAccountActivity activity;

  UpdateAccountActivity$3(UpdateAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable text)
  {
    UpdateAccountActivity.updateSaveButton(this.activity);
  }
}
