/*
 * Row holder for conversations whose last message has a feed item with an image; injecting against
 * the row view fills the shared fields as well as previewImage.
 */
package flipboard.flipchat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

class ConversationsAdapter$ImagePreviewConversationViewHolder extends ConversationsAdapter$BaseViewHolder {
	ImageView previewImage;

	public ConversationsAdapter$ImagePreviewConversationViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}
}
