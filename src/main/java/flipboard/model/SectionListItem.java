/*
 * Holds one feed or folder entry from a service's browse list and exposes it to the content drawer
 * through ContentDrawerListItem: getName and getTitle both read title, getIcon reads imageURL, and
 * getChildren returns the nested items.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed or folder of a service, as listed when browsing the service; a folder opens the next
 * page of the list through pageKey.
 */
public class SectionListItem implements ContentDrawerListItem {
    /** "feed" or "folder". */
    public String type;
    public Object remoteid;
    public String service;
    public String pageKey;
    public String title;
    public String description;
    public String imageURL;
    public List<SectionListItem> items;
    /**
     * Transient, so serialization leaves it out and it starts false on every loaded item.
     */
    private transient boolean invisible;

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getIcon() {
        return imageURL;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public List<ContentDrawerListItem> getChildren() {
        // Copies items into a new list of the interface type, so edits to the returned list leave
        // items unchanged; null stays null.
        return items == null ? null : new ArrayList<ContentDrawerListItem>(items);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isInvisible() {
        return invisible;
    }

    @Override
    public void setIsInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    @Override
    public boolean isFolder() {
        // Null-safe: a missing type counts as not a folder.
        return "folder".equals(type);
    }

    @Override
    public boolean hideImageURL() {
        // True exactly when there is no image to show.
        return imageURL == null;
    }

    @Override
    public String getService() {
        return service;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
