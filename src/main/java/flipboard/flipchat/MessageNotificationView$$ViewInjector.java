/*
 * Looks up the notification's background, avatar and text views and stores them on the target.
 * Each lookup is required, so a layout missing one fails injection with the quoted field name.
 * reset nulls all three fields.
 */
package flipboard.flipchat;

import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;
import flipboard.gui.FLTextView;

public class MessageNotificationView$$ViewInjector<T extends MessageNotificationView> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    target.background = finder.findRequiredView(source, R.id.message_notification_background, "field 'background'");
    target.avatar = (ImageView) finder.findRequiredView(source, R.id.message_notification_avatar, "field 'avatar'");
    target.message = (FLTextView) finder.findRequiredView(source, R.id.message_notification_text, "field 'message'");
  }

  @Override public void reset(T target) {
    target.background = null;
    target.avatar = null;
    target.message = null;
  }
}
