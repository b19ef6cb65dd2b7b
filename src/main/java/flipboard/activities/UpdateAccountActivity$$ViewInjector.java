/*
 * Binds UpdateAccountActivity's four view fields to the views of its layout and wires the save
 * button's click to onSaveClicked. inject looks each view up by id through the finder, which
 * requires the view to exist and uses the description string in its error. reset nulls the same
 * four fields again.
 */
package flipboard.activities;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import flipboard.app.R;
import flipboard.gui.FLEditText;

public class UpdateAccountActivity$$ViewInjector<T extends UpdateAccountActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.nameEditText = ((FLEditText)finder.findRequiredView(source, R.id.update_account_name, "field 'nameEditText'"));
    target.usernameEditText = ((FLEditText)finder.findRequiredView(source, R.id.update_account_username, "field 'usernameEditText'"));
    target.bioEditText = ((FLEditText)finder.findRequiredView(source, R.id.update_account_bio, "field 'bioEditText'"));
    // A single lookup serves both the button field and the click binding, so the listener sits on
    // the same view as actionBarButton.
    View view = finder.findRequiredView(source, R.id.update_account_save, "field 'actionBarButton' and method 'onSaveClicked'");
    target.actionBarButton = ((Button)(view));
    view.setOnClickListener(new UpdateAccountActivity$$ViewInjector$1(this, target));
  }

  @Override
  public void reset(T target)
  {
    target.nameEditText = null;
    target.usernameEditText = null;
    target.bioEditText = null;
    target.actionBarButton = null;
  }
}
