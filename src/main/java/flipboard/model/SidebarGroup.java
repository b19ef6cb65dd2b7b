package flipboard.model;

import java.util.List;

/**
 * Extra content the server sends beside a feed (a page box, an edu module), shown as a page of
 * its own between the feed's pages.
 */
public class SidebarGroup {
    public boolean showInline;
    public List<FeedItem> items;
    public List<SidebarGroup$RenderHints> renderHints;

    /**
     * The hints for showing the group as a page box, or null when it is not one.
     */
    public SidebarGroup$RenderHints getPageboxHints() {
        if (renderHints != null) {
            for (SidebarGroup$RenderHints hints : renderHints) {
                if ("pagebox".equals(hints.style)) {
                    return hints;
                }
            }
        }
        return null;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }
}
