/*
 * Injector for image-preview rows: it runs the base injector for the shared views, then binds
 * previewImage. Reset clears the shared fields and then its own, so the image row layout needs all
 * four ids.
 */
package flipboard.flipchat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import flipboard.app.R;

public class ConversationsAdapter$ImagePreviewConversationViewHolder$$ViewInjector<T extends ConversationsAdapter$ImagePreviewConversationViewHolder> extends ConversationsAdapter$BaseViewHolder$$ViewInjector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    super.inject(finder, target, source);
    target.previewImage = (ImageView) finder.findRequiredView(source, R.id.inbox_preview_image, "field 'previewImage'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.previewImage = null;
  }
}
