/*
 * Save-button click listener that forwards each click reaching doClick to the activity's
 * onSaveClicked, with the DebouncingOnClickListener base deciding which clicks get through.
 */
package flipboard.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UpdateAccountActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final UpdateAccountActivity$$ViewInjector injector;
  final UpdateAccountActivity activity;

  UpdateAccountActivity$$ViewInjector$1(UpdateAccountActivity$$ViewInjector injector, UpdateAccountActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view)
  {
    this.activity.onSaveClicked();
  }
}
