/*
 * A METValidator made with an initial error message. A failing check replaces that message with
 * the activity's field_too_long string before returning false.
 */
package flipboard.activities;

import com.rengwuxian.materialedittext.validation.METValidator;

import flipboard.app.R;

class UpdateAccountActivity$4 extends METValidator
{
  final UpdateAccountActivity activity;

  UpdateAccountActivity$4(UpdateAccountActivity activity, String errorMessage)
  {
    super(errorMessage);
    this.activity = activity;
  }

  /**
   * The bio may be empty but must not be longer than 140 characters.
   */
  @Override
  public final boolean isValid(CharSequence text, boolean isEmpty)
  {
    // isEmpty is ignored and only length counts: 140 characters pass, 141 fail.
    if (text.length() > 140)
    {
      this.errorMessage = this.activity.getString(R.string.field_too_long);
      return false;
    }
    return true;
  }
}
