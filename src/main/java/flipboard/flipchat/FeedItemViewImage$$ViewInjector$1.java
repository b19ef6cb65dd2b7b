package flipboard.flipchat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click handler for the flip control: the card's item goes to the flip sheet.
 */
class FeedItemViewImage$$ViewInjector$1 extends DebouncingOnClickListener {
  final FeedItemViewImage$$ViewInjector injector;
  final FeedItemViewImage view;

  FeedItemViewImage$$ViewInjector$1(FeedItemViewImage$$ViewInjector injector, FeedItemViewImage view) {
    this.injector = injector;
    this.view = view;
  }

  @Override
  public final void doClick(View v)
  {
    this.view.onFlipClicked();
  }
}
