package flipboard.model;

import java.util.List;

/**
 * A row of the content drawer's lists: accounts, services, headers and a service's feeds.
 * getItemType() tells the kinds apart: 0 header, 1 section (feed or folder), 2 account,
 * 3 service.
 */
public interface ContentDrawerListItem {
    String getName();

    String getDescription();

    String getIcon();

    int getItemType();

    boolean canEdit();

    List<ContentDrawerListItem> getChildren();

    int getUnreadCount();

    String getTitleSuffix();

    String getTitle();

    boolean isInvisible();

    void setIsInvisible(boolean invisible);

    boolean isFolder();

    boolean hideImageURL();

    boolean isDisabled();

    String getService();

    boolean isVerified();

    void setTitle(String title);
}
