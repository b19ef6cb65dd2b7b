package flipboard.flipchat;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * A card that shows an item sent in a conversation.
 */
public interface ConversationFeedItemView {
    void bind(Section section, FeedItem feedItem);
}
