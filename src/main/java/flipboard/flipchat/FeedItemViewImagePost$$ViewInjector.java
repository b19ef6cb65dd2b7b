/*
 * Binds the image post view's child views from its inflated layout into the target's fields and
 * attaches a click listener to the flip button. reset clears those fields again. findRequiredView
 * fails when an id is absent and quotes the given field or method name in its error. A layout used
 * with this class must therefore contain all five ids.
 */
package flipboard.flipchat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;
import flipboard.gui.FLTextView;

public class FeedItemViewImagePost$$ViewInjector<T extends FeedItemViewImagePost> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.topicTag = (TopicTagView) finder.findRequiredView(source, R.id.topic_tag, "field 'topicTag'");
    target.title = (FLTextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.image = (ImageView) finder.findRequiredView(source, R.id.image, "field 'image'");
    target.gradient = finder.findRequiredView(source, R.id.image_post_gradient, "field 'gradient'");
    View view;
    view = finder.findRequiredView(source, R.id.feed_item_flip, "method 'onFlipClicked'");
    view.setOnClickListener(new FeedItemViewImagePost$$ViewInjector$1(this, target));
  }

  /**
   * Only the four view fields are cleared; the listener set on the flip button stays on that view.
   */
  @Override public void reset(T target) {
    target.topicTag = null;
    target.title = null;
    target.image = null;
    target.gradient = null;
  }
}
