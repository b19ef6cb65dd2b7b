package flipboard.util;

import flipboard.model.FeedItem;

/**
 * Texts of the social card.
 */
public class SocialCardHelper {
    /**
     * The text a reply starts with on services that want one: the item's title and its link,
     * whichever it has; "" when it has neither.
     */
    public static String getDefaultShareText(FeedItem item) {
        StringBuilder text = new StringBuilder();
        String title = item.getStrippedTitle();
        if (title != null && title.length() > 0) {
            text.append(title);
        }
        if (item.sourceURL != null) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(item.sourceURL);
        }
        return text.toString();
    }
}
