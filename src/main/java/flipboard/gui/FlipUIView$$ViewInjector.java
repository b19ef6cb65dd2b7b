/*
 * Binds the six views of FlipUIView's inflated layout to its fields by id, and clears them again
 * on reset. findRequiredView fails when an id is missing, naming the field in its message, so the
 * layout must contain every one of these ids.
 */
package flipboard.gui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import flipboard.app.R;

public class FlipUIView$$ViewInjector<T extends FlipUIView> implements ButterKnife.Injector<T> {
  /**
   * Each cast assumes the view under that id has the listed type; a different widget type fails
   * with ClassCastException.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.header = (LinearLayout) finder.findRequiredView(source, R.id.flip_header, "field 'header'");
    target.commentary = (FLMentionEditText) finder.findRequiredView(source, R.id.flip_caption, "field 'commentary'");
    target.magazineGrid = (FLDynamicGridView) finder.findRequiredView(source, R.id.flip_magazine_grid, "field 'magazineGrid'");
    target.twitterShareToggle = (FLChameleonToggleButton) finder.findRequiredView(source, R.id.flip_post_to_twitter, "field 'twitterShareToggle'");
    target.facebookShareToggle = (FLChameleonToggleButton) finder.findRequiredView(source, R.id.flip_post_to_facebook, "field 'facebookShareToggle'");
    target.friendsList = (RecyclerView) finder.findRequiredView(source, R.id.flip_friends, "field 'friendsList'");
  }

  @Override public void reset(T target) {
    target.header = null;
    target.commentary = null;
    target.magazineGrid = null;
    target.twitterShareToggle = null;
    target.facebookShareToggle = null;
    target.friendsList = null;
  }
}
