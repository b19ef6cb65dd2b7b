/*
 * RecyclerView adapter for the conversation inbox, backed by a package-visible list that starts
 * empty. Each row picks one of two layouts: an image preview when the last message's feed item has
 * an image, otherwise a text preview. Binding fills the shared colour, name and round avatar, then
 * the preview for that row kind, and attaches a click listener built with the holder and the
 * conversation.
 */
package flipboard.flipchat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import flipboard.app.R;

public class ConversationsAdapter extends RecyclerView.Adapter {
	final Context context;
	private final LayoutInflater inflater;
	List<FLConversation> conversations;

	public ConversationsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		conversations = new ArrayList<FLConversation>();
		// Stable ids come from getItemId, so a conversation's hashCode must not change while it is
		// in the list.
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		return conversations.get(position).hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		FLConversation item = conversations.get(position);
		// Type 1 needs a non-null feed item that has an image; a plain message, or a feed item
		// without an image, gives 0. lastMessage itself must be non-null.
		return item.lastMessage.feedItem != null && item.lastMessage.feedItem.hasImage() ? 1 : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ConversationsAdapter$BaseViewHolder holder = null;
		// getItemViewType only returns 0 or 1, so these two cases cover every row it produces.
		switch (viewType) {
			case 0: {
				holder = new ConversationsAdapter$TextPreviewConversationViewHolder(
						inflater.inflate(R.layout.inbox_item_text, parent, false));
				break;
			}
			case 1: {
				holder = new ConversationsAdapter$ImagePreviewConversationViewHolder(
						inflater.inflate(R.layout.inbox_item_image, parent, false));
				break;
			}
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		final FLConversation conversation = conversations.get(position);
		ConversationsAdapter$BaseViewHolder holder = (ConversationsAdapter$BaseViewHolder) viewHolder;
		// The type is worked out again from the position, and the casts below depend on it
		// matching the holder that onCreateViewHolder built.
		switch (getItemViewType(position)) {
			case 0: {
				ConversationsAdapter$TextPreviewConversationViewHolder textHolder = (ConversationsAdapter$TextPreviewConversationViewHolder) viewHolder;
				bindCommonViews(textHolder, conversation);
				// A text row shows the message body, or the feed item's title when that item has
				// no image.
				if (conversation.lastMessage.feedItem == null) {
					textHolder.lastMessage.setText(conversation.lastMessage.message);
				} else {
					textHolder.lastMessage.setText(conversation.lastMessage.feedItem.title);
				}
				break;
			}
			case 1: {
				ConversationsAdapter$ImagePreviewConversationViewHolder imageHolder = (ConversationsAdapter$ImagePreviewConversationViewHolder) viewHolder;
				bindCommonViews(imageHolder, conversation);
				// Type 1 guarantees a feed item with an image, so getImageUrl is reached only in
				// that case.
				Glide.with(context)
						.load(conversation.lastMessage.feedItem.getImageUrl())
						.centerCrop()
						.crossFade()
						.into(imageHolder.previewImage);
				break;
			}
		}
		// The listener is set again on every bind, replacing the one a recycled row held for its
		// earlier conversation.
		viewHolder.itemView.setOnClickListener(
				new ConversationsAdapter$1(this, holder, conversation));
	}

	private void bindCommonViews(ConversationsAdapter$BaseViewHolder holder, FLConversation conversation) {
		holder.background.setBackgroundColor(conversation.color);
		holder.name.setText(conversation.getOnlyOtherParticipant().name);
		Glide.with(context)
				.load(conversation.getOnlyOtherParticipant().avatar)
				.centerCrop()
				.transform(new RoundBitmapTransformer(context))
				.crossFade()
				.into(holder.avatar);
	}

	@Override
	public int getItemCount() {
		return conversations.size();
	}

}
