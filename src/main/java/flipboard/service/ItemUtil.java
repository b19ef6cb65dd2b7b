package flipboard.service;

import flipboard.model.FeedItem;

/**
 * Checks on items.
 */
public class ItemUtil {
    /**
     * Whether the item can be shown: it has a type, and a cover has the item it shows.
     */
    public static boolean isValidItem(FeedItem item) {
        if (item == null || item.type == null) {
            return false;
        }
        return !item.isSectionCover() || item.mainItem != null;
    }
}
