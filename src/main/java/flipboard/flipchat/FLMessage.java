package flipboard.flipchat;

import flipboard.json.JsonSerializable;
import flipboard.model.FeedItem;

/**
 * A chat message: its text, or the feed item it carries, and who sent it.
 */
public class FLMessage extends JsonSerializable {
    /** The chat service's message URI as a string. */
    public String id;
    public FLParticipant sender;
    /** The text of a text message. */
    public String message;
    /** The item of an item message, null for text. */
    public FeedItem feedItem;

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FLMessage && id.equals(((FLMessage) o).id);
    }
}
