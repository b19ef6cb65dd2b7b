/*
 * Passes clicks on the send control to the activity: the butterknife base class receives each
 * click and calls doClick, which sends from the activity.
 */
package flipboard.flipchat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the send control.
 */
class ConversationActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final ConversationActivity$$ViewInjector injector;
  final ConversationActivity activity;

  ConversationActivity$$ViewInjector$1(ConversationActivity$$ViewInjector injector, ConversationActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override
  public final void doClick(View view)
  {
    this.activity.send();
  }
}
