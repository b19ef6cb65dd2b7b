package flipboard.flipchat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the flip control: the card's item goes to the flip sheet.
 */
class FeedItemViewTextPost$$ViewInjector$1 extends DebouncingOnClickListener {
  final FeedItemViewTextPost$$ViewInjector injector;
  final FeedItemViewTextPost view;

  FeedItemViewTextPost$$ViewInjector$1(FeedItemViewTextPost$$ViewInjector injector, FeedItemViewTextPost view) {
    this.injector = injector;
    this.view = view;
  }

  @Override
  public final void doClick(View v)
  {
    this.view.onFlipClicked();
  }
}
