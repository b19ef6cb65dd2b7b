/*
 * Fills the video view's topic tag and image fields from its layout and attaches a click listener
 * to the flip button. reset clears only the two fields. Each lookup is required, so a missing id
 * fails injection with the quoted name.
 */
package flipboard.flipchat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;

public class FeedItemViewVideo$$ViewInjector<T extends FeedItemViewVideo> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.topicTag = (TopicTagView) finder.findRequiredView(source, R.id.topic_tag, "field 'topicTag'");
    target.image = (ImageView) finder.findRequiredView(source, R.id.image, "field 'image'");
    View view;
    view = finder.findRequiredView(source, R.id.feed_item_flip, "method 'onFlipClicked'");
    view.setOnClickListener(new FeedItemViewVideo$$ViewInjector$1(this, target));
  }

  @Override public void reset(T target) {
    target.topicTag = null;
    target.image = null;
  }
}
