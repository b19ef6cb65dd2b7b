/*
 * Row click handler that starts the conversation screen for the conversation captured when the
 * listener was created, using the adapter's context.
 */
package flipboard.flipchat;

import android.view.View;

/**
 * A tap on a row opens its conversation.
 */
final class ConversationsAdapter$1 implements View.OnClickListener {
    final ConversationsAdapter adapter;
    final ConversationsAdapter$BaseViewHolder holder;
    final FLConversation conversation;

    ConversationsAdapter$1(ConversationsAdapter adapter, ConversationsAdapter$BaseViewHolder holder, FLConversation conversation) {
        this.adapter = adapter;
        this.holder = holder;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        // The intent comes from ConversationActivity.createIntent, so what is passed to the screen
        // is decided there.
        adapter.context.startActivity(ConversationActivity.createIntent(adapter.context, conversation));
    }
}
