package flipboard.flipchat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the flip control: the card's item goes to the flip sheet.
 */
class FeedItemViewVideo$$ViewInjector$1 extends DebouncingOnClickListener {
  final FeedItemViewVideo$$ViewInjector injector;
  final FeedItemViewVideo view;

  FeedItemViewVideo$$ViewInjector$1(FeedItemViewVideo$$ViewInjector injector, FeedItemViewVideo view) {
    this.injector = injector;
    this.view = view;
  }

  @Override
  public final void doClick(View v)
  {
    this.view.onFlipClicked();
  }
}
