package flipboard.gui.section;

import flipboard.model.FeedItem;

/**
 * Posted on the user's events when an item was taken out of the feed (reported, posted...), with
 * the message to show about it.
 */
public class SectionFragment$ItemHidden {
    public final FeedItem item;
    public final int messageResId;

    public SectionFragment$ItemHidden(FeedItem item, int messageResId) {
        this.item = item;
        this.messageResId = messageResId;
    }
}
