package flipboard.flipchat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the audio card's tag, image and play button, and a click listener on the view labelled
 * 'onFlipClicked'.
 */
public class FeedItemViewAudio$$ViewInjector<T extends FeedItemViewAudio> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.topicTag = (TopicTagView) finder.findRequiredView(source, 2131886288, "field 'topicTag'");
    target.image = (ImageView) finder.findRequiredView(source, 2131886161, "field 'image'");
    target.playButton = (ImageView) finder.findRequiredView(source, 2131886544, "field 'playButton'");
    View view;
    view = (View) finder.findRequiredView(source, 2131886545, "method 'onFlipClicked'");
    view.setOnClickListener(new FeedItemViewAudio$$ViewInjector$1(this, target));
  }

  /**
   * Clears the three fields only; the listener set in inject stays on its view.
   */
  @Override public void reset(T target) {
    target.topicTag = null;
    target.image = null;
    target.playButton = null;
  }
}
