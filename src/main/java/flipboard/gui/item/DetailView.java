package flipboard.gui.item;

import flipboard.model.FeedItem;

/**
 * A view showing the detail of one item.
 */
public interface DetailView {
    FeedItem getItem();
}
