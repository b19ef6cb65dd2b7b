/*
 * Row holder for a conversation previewed by its last message's text; ButterKnife fills
 * lastMessage from itemView after the base holder is set up.
 */
package flipboard.flipchat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

class ConversationsAdapter$TextPreviewConversationViewHolder extends ConversationsAdapter$BaseViewHolder {
	TextView lastMessage;

	public ConversationsAdapter$TextPreviewConversationViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}
}
