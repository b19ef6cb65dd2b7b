package flipboard.gui.item;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * A view showing one feed item of a section.
 */
public interface ItemView {
    void bindItem(Section section, FeedItem item);

    FeedItem getItem();
}
