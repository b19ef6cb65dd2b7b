/*
 * Validator for the name field that rejects empty text with field_required and text longer than 64
 * characters with field_too_long. In each case it sets errorMessage to the matching string before
 * returning false.
 */
package flipboard.activities;

import com.rengwuxian.materialedittext.validation.METValidator;

import flipboard.app.R;

class UpdateAccountActivity$2 extends METValidator
{
  final UpdateAccountActivity activity;

  UpdateAccountActivity$2(UpdateAccountActivity activity, String errorMessage)
  {
    super(errorMessage);
    this.activity = activity;
  }

  @Override
  public final boolean isValid(CharSequence text, boolean isEmpty)
  {
    // Length alone decides: 64 characters pass and 65 fail, and the isEmpty flag is never
    // consulted.
    int length = text.length();
    if (length == 0)
    {
      this.errorMessage = this.activity.getString(R.string.field_required);
      return false;
    }
    if (length > 64)
    {
      this.errorMessage = this.activity.getString(R.string.field_too_long);
      return false;
    }
    return true;
  }
}
