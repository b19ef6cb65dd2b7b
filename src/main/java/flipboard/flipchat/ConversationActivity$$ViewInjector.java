/*
 * ButterKnife injector that fills a ConversationActivity's view fields from its layout and wires
 * the send button; reset clears those fields again. ButterKnife.inject finds this class by the
 * target's class name and passes the activity as source.
 */
package flipboard.flipchat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;

public class ConversationActivity$$ViewInjector<T extends ConversationActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    // Each lookup fails with its quoted description if the id is absent, so every id here must
    // exist in the conversation layout.
    target.conversationBackground = finder.findRequiredView(source, R.id.conversation_background, "field 'conversationBackground'");
    target.conversationAvatar = (ImageView) finder.findRequiredView(source, R.id.conversation_avatar, "field 'conversationAvatar'");
    target.conversationName = (TextView) finder.findRequiredView(source, R.id.conversation_name, "field 'conversationName'");
    target.userAvatar = (ImageView) finder.findRequiredView(source, R.id.conversation_user_avatar, "field 'userAvatar'");
    target.messageList = (RecyclerView) finder.findRequiredView(source, R.id.conversation_messages, "field 'messageList'");
    target.inputLayout = finder.findRequiredView(source, R.id.conversation_input_layout, "field 'inputLayout'");
    target.inputField = (EditText) finder.findRequiredView(source, R.id.conversation_input, "field 'inputField'");
    View view;
    // The send button is not kept in a field; it is looked up only to attach a click listener
    // built with the target, whose description names send.
    view = finder.findRequiredView(source, R.id.conversation_send, "method 'send'");
    view.setOnClickListener(new ConversationActivity$$ViewInjector$1(this, target));
  }

  @Override public void reset(T target) {
    // Reset nulls only the fields; the listener on the send button stays attached to that view.
    target.conversationBackground = null;
    target.conversationAvatar = null;
    target.conversationName = null;
    target.userAvatar = null;
    target.messageList = null;
    target.inputLayout = null;
    target.inputField = null;
  }
}
