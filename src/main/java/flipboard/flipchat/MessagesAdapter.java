/*
 * RecyclerView adapter over the FLMessage list of one conversation. apply merges batches of
 * changes into the list and notifies the exact positions it touched. The layout resource id
 * doubles as the view type, so onCreateViewHolder inflates it directly. onBindViewHolder either
 * hands an item to its card view or fills a text row.
 */
package flipboard.flipchat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first: texts (the user's on the right) and the cards
 * of the items sent.
 */
public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    final FLConversation conversation;
    private final LayoutInflater inflater;
    /**
     * apply matches rows with indexOf, so FLMessage equality decides whether a change replaces a
     * row or adds a new one.
     */
    final List<FLMessage> messages = new ArrayList<>();
    /**
     * Each text message's sender is compared with this to pick the layout for the user's own
     * messages.
     */
    private final FLParticipant me = FLParticipant.me();

    public MessagesAdapter(Context context, FLConversation conversation) {
        this.context = context;
        this.conversation = conversation;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A new message goes at the end; one already listed (the list was read while it arrived, or it
     * changed) is redrawn; a deleted one leaves.
     */
    void apply(List<Change<FLMessage>> changes) {
        for (Change<FLMessage> change : changes) {
            // The position is looked up once, before the type check, and serves both the delete
            // and the update branch.
            int index = messages.indexOf(change.object);
            if (change.type == Change.Type.DELETE) {
                if (index >= 0) {
                    messages.remove(index);
                    notifyItemRemoved(index);
                }
            } else if (index >= 0) {
                // The row's object is replaced, not only redrawn, so the row binds the changed
                // message.
                messages.set(index, change.object);
                notifyItemChanged(index);
            } else {
                messages.add(change.object);
                // Appended at the end: with three messages listed, the new one lands at index 3,
                // which is size - 1.
                notifyItemInserted(messages.size() - 1);
            }
        }
    }

    /**
     * The layout of the message's row.
     */
    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so an audio item that is also a video gets the audio layout.
        FLMessage message = messages.get(position);
        FeedItem item = message.feedItem;
        if (item == null) {
            // Text messages split on the sender: the user's own messages take the mine layout.
            return message.sender.equals(me) ? R.layout.message_text_mine : R.layout.message_text;
        } else if (item.isType("audio")) {
            return R.layout.message_item_audio;
        } else if (item.isVideo()) {
            return R.layout.message_item_video;
        } else if (item.isImage()) {
            return R.layout.message_item_image;
        }
        // Any other item gets the image-post layout when it has an image, otherwise the text-post
        // layout.
        return item.hasImage() ? R.layout.message_item_image_post : R.layout.message_item_text_post;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is itself a layout id, so it is inflated as is; the empty subclass is there
        // because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(inflater.inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FLMessage message = messages.get(position);
        // The root of every item layout is cast to ConversationFeedItemView, which draws the card
        // from a Section built on the item.
        if (message.feedItem != null) {
            ((ConversationFeedItemView) holder.itemView).bind(new Section(message.feedItem), message.feedItem);
            return;
        }
        TextView text = (TextView) holder.itemView.findViewById(R.id.message_text);
        text.setText(message.message);
        ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.message_avatar);
        // The absence of an avatar view is what marks the user's own text layout here.
        if (avatar == null) {
            // The user's own texts take the conversation's colour.
            text.setBackgroundColor(conversation.color);
        } else {
            // The sender's avatar loads asynchronously and is cut to a circle.
            Glide.with(context)
                    .load(message.sender.avatar)
                    .centerCrop()
                    .transform(new RoundBitmapTransformer(context))
                    .into(avatar);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
