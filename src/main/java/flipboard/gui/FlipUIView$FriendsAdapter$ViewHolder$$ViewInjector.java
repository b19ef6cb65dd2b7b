/*
 * Binds the avatar image and name text of one friend cell in FlipUIView's friend list, and nulls
 * both on reset.
 */
package flipboard.gui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import flipboard.app.R;

public class FlipUIView$FriendsAdapter$ViewHolder$$ViewInjector<T extends FlipUIView.FriendsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.avatar = (ImageView) finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.name = (FLTextView) finder.findRequiredView(source, R.id.name, "field 'name'");
  }

  @Override public void reset(T target) {
    target.avatar = null;
    target.name = null;
  }
}
