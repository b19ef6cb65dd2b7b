package flipboard.flipchat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

/**
 * Binds the audio card's tag, image and play button, and a click listener on the view labelled
 * 'onFlipClicked'.
 */
public class FeedItemViewAudio$$ViewInjector<T extends FeedItemViewAudio> implements ButterKnife$Injector<T> {
  @Override public void inject(ButterKnife$Finder finder, final T target, Object source) {
    target.topicTag = (TopicTagView) ButterKnife$Finder.a((View) finder.a(source, 2131886288, "field 'topicTag'"));
    target.image = (ImageView) ButterKnife$Finder.a((View) finder.a(source, 2131886161, "field 'image'"));
    target.playButton = (ImageView) ButterKnife$Finder.a((View) finder.a(source, 2131886544, "field 'playButton'"));
    View view;
    view = (View) finder.a(source, 2131886545, "method 'onFlipClicked'");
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
