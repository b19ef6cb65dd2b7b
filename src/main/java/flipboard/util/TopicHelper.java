package flipboard.util;

import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;

/**
 * Topics of items.
 */
public class TopicHelper {
    /**
     * The first topic link of the item's primary item, or null when it has none.
     */
    public static FeedSectionLink getRelatedTopic(FeedItem item) {
        FeedItem primary = item.getPrimaryItem();
        if (primary.sectionLinks != null) {
            for (FeedSectionLink link : primary.sectionLinks) {
                if ("topic".equals(link.type)) {
                    return link;
                }
            }
        }
        return null;
    }
}
