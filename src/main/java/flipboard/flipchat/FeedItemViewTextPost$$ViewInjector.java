/*
 * Fills the text post view's topic tag, title and excerpt fields from its inflated layout and sets
 * a click listener on the flip button. reset clears the three fields. Every lookup is required, so
 * a layout missing any of the four ids fails at injection with the quoted name in the error.
 */
package flipboard.flipchat;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;
import flipboard.gui.FLTextView;

public class FeedItemViewTextPost$$ViewInjector<T extends FeedItemViewTextPost> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.topicTag = (TopicTagView) finder.findRequiredView(source, R.id.topic_tag, "field 'topicTag'");
    target.title = (FLTextView) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.excerpt = (FLTextView) finder.findRequiredView(source, R.id.text_post_excerpt, "field 'excerpt'");
    View view;
    view = finder.findRequiredView(source, R.id.feed_item_flip, "method 'onFlipClicked'");
    view.setOnClickListener(new FeedItemViewTextPost$$ViewInjector$1(this, target));
  }

  @Override public void reset(T target) {
    target.topicTag = null;
    target.title = null;
    target.excerpt = null;
  }
}
