package flipboard.flipchat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the flip control: the card's item goes to the flip sheet.
 */
class FeedItemViewImagePost$$ViewInjector$1 extends DebouncingOnClickListener {
  final FeedItemViewImagePost$$ViewInjector injector;
  final FeedItemViewImagePost view;

  FeedItemViewImagePost$$ViewInjector$1(FeedItemViewImagePost$$ViewInjector injector, FeedItemViewImagePost view) {
    this.injector = injector;
    this.view = view;
  }

  @Override
  public final void doClick(View v)
  {
    this.view.onFlipClicked();
  }
}
