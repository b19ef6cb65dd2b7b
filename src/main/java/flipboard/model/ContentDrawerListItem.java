package flipboard.model;

import java.util.List;

/**
 * A row of the content drawer's lists: accounts, services, headers and a service's feeds.
 * getItemType() tells the kinds apart: 0 header, 1 section (feed or folder), 2 account,
 * 3 service. The defaults suit a row that cannot be edited, counts nothing unread, has no title
 * suffix and is neither disabled nor verified.
 */
public interface ContentDrawerListItem {
    String getName();

    String getDescription();

    String getIcon();

    int getItemType();

    default boolean canEdit() {
        return false;
    }

    List<ContentDrawerListItem> getChildren();

    default int getUnreadCount() {
        return 0;
    }

    default String getTitleSuffix() {
        return null;
    }

    String getTitle();

    boolean isInvisible();

    void setIsInvisible(boolean invisible);

    boolean isFolder();

    boolean hideImageURL();

    default boolean isDisabled() {
        return false;
    }

    String getService();

    default boolean isVerified() {
        return false;
    }

    void setTitle(String title);
}
