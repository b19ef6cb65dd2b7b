package flipboard.flipchat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds ConversationActivity fields by view id. Each cast must match the widget type in the
 * layout. reset clears the fields.
 */
public class ConversationActivity$$ViewInjector<T extends ConversationActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    // conversationBackground and inputLayout stay plain Views; the others are cast to their widget
    // types.
    target.conversationBackground = (View) finder.findRequiredView(source, 2131886216, "field 'conversationBackground'");
    target.conversationAvatar = (ImageView) finder.findRequiredView(source, 2131886218, "field 'conversationAvatar'");
    target.conversationName = (TextView) finder.findRequiredView(source, 2131886219, "field 'conversationName'");
    target.userAvatar = (ImageView) finder.findRequiredView(source, 2131886222, "field 'userAvatar'");
    target.messageList = (RecyclerView) finder.findRequiredView(source, 2131886220, "field 'messageList'");
    target.inputLayout = (View) finder.findRequiredView(source, 2131886221, "field 'inputLayout'");
    target.inputField = (EditText) finder.findRequiredView(source, 2131886223, "field 'inputField'");
    View view;
    // The view labelled for the 'send' method gets a click listener.
    view = (View) finder.findRequiredView(source, 2131886224, "method 'send'");
    view.setOnClickListener(new ConversationActivity$$ViewInjector$1(this, target));
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on its view.
   */
  @Override public void reset(T target) {
    target.conversationBackground = null;
    target.conversationAvatar = null;
    target.conversationName = null;
    target.userAvatar = null;
    target.messageList = null;
    target.inputLayout = null;
    target.inputField = null;
  }
}
