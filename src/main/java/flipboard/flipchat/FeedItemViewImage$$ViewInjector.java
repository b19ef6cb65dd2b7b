/*
 * Binds an image card's topic tag and image into FeedItemViewImage and attaches a listener, built
 * with the card, to the flip button; its description names onFlipClicked. Reset clears the two
 * fields.
 */
package flipboard.flipchat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;

public class FeedItemViewImage$$ViewInjector<T extends FeedItemViewImage> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.topicTag = (TopicTagView) finder.findRequiredView(source, R.id.topic_tag, "field 'topicTag'");
    target.image = (ImageView) finder.findRequiredView(source, R.id.image, "field 'image'");
    View view;
    view = finder.findRequiredView(source, R.id.feed_item_flip, "method 'onFlipClicked'");
    view.setOnClickListener(new FeedItemViewImage$$ViewInjector$1(this, target));
  }

  @Override public void reset(T target) {
    target.topicTag = null;
    target.image = null;
  }
}
