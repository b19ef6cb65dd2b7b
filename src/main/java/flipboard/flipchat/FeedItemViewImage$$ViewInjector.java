package flipboard.flipchat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

/**
 * Binds the image card's tag and image, and a click listener on the view labelled 'onFlipClicked'.
 */
public class FeedItemViewImage$$ViewInjector<T extends FeedItemViewImage> implements ButterKnife$Injector<T> {
  @Override public void inject(ButterKnife$Finder finder, final T target, Object source) {
    target.topicTag = (TopicTagView) ButterKnife$Finder.a((View) finder.a(source, 2131886288, "field 'topicTag'"));
    target.image = (ImageView) ButterKnife$Finder.a((View) finder.a(source, 2131886161, "field 'image'"));
    View view;
    view = (View) finder.a(source, 2131886545, "method 'onFlipClicked'");
    view.setOnClickListener(new FeedItemViewImage$$ViewInjector$1(this, target));
  }

  /**
   * Clears the two fields only; the listener set in inject stays on its view.
   */
  @Override public void reset(T target) {
    target.topicTag = null;
    target.image = null;
  }
}
