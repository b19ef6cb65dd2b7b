package flipboard.flipchat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the flip control: the card's item goes to the flip sheet.
 */
class FeedItemViewAudio$$ViewInjector$1 extends DebouncingOnClickListener {
  final FeedItemViewAudio$$ViewInjector injector;
  final FeedItemViewAudio view;

  FeedItemViewAudio$$ViewInjector$1(FeedItemViewAudio$$ViewInjector injector, FeedItemViewAudio view) {
    this.injector = injector;
    this.view = view;
  }

  @Override
  public final void doClick(View v)
  {
    this.view.onFlipClicked();
  }
}
