/*
 * A fixed header row of the content drawer, with item type 0, no icon, no children and no service,
 * and hideImageURL reporting true. Title and subtitle come from the constructor; later only the
 * title and the visibility can change.
 */
package flipboard.model;

import java.util.List;

/**
 * A header row that titles the rows below it.
 */
public class ContentDrawerListItemHeader implements ContentDrawerListItem {
    private String title;
    private final String subtitle;
    private boolean invisible;

    public ContentDrawerListItemHeader(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public String getName() {
        // Name and title share one field, so setTitle changes both.
        return title;
    }

    @Override
    public String getDescription() {
        return subtitle;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public int getItemType() {
        // 0 is the header kind in ContentDrawerListItem's type codes.
        return 0;
    }

    @Override
    public List<ContentDrawerListItem> getChildren() {
        return null;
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
        return false;
    }

    @Override
    public boolean hideImageURL() {
        return true;
    }

    @Override
    public String getService() {
        return null;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
