/*
 * ButterKnife injector for the views that every conversation row shares: background, avatar and
 * name. The image- and text-preview injectors extend it and call it first, so both row layouts
 * need these three ids.
 */
package flipboard.flipchat;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;

public class ConversationsAdapter$BaseViewHolder$$ViewInjector<T extends ConversationsAdapter$BaseViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    // Each lookup fails with its quoted description if the row layout lacks the id.
    target.background = finder.findRequiredView(source, R.id.conversation_background, "field 'background'");
    target.avatar = (ImageView) finder.findRequiredView(source, R.id.conversation_avatar, "field 'avatar'");
    target.name = (TextView) finder.findRequiredView(source, R.id.conversation_name, "field 'name'");
  }

  @Override public void reset(T target) {
    target.background = null;
    target.avatar = null;
    target.name = null;
  }
}
