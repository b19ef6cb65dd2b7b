package flipboard.model;

import java.util.List;

/**
 * One service's entry in services.json: its names, icons, colours and the labels of its like and
 * share actions. A row of the accounts list.
 */
public class ConfigService implements ContentDrawerListItem, Cloneable {
    public String id;
    public String name;
    public String icon;
    public String icon16URL;
    public String description;
    public boolean clipRound;
    /** Tile colour as "RRGGBB". */
    public String tocServiceTileColor;
    public boolean showSignIn;
    public boolean defaultShareTextEnabled;
    /** The account to offer following on this service. */
    public String flipboardCompanyAccountUserId;
    /** Whether a like can be taken back on this service. */
    public boolean canUnlike = true;
    /** Left out of the app's lists of services (FlipboardManager.filterServices). */
    public boolean disabledOnAndroid;
    private String displayName;
    private String pastTenseLikeAlertTitle;
    private String primaryShareButtonTitle;
    private String secondaryShareButtonTitle;
    private String singularShareItemString;
    private transient boolean invisible;

    /**
     * A shallow copy, to change for one row without changing the shared entry.
     */
    public ConfigService copy() {
        try {
            return (ConfigService) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The service's name as used inside sentences; may be null.
     */
    public String displayName() {
        return displayName;
    }

    /**
     * Alert title after a like, e.g. "Liked"; null when the service shows none.
     */
    public String pastTenseLikeAlertTitle() {
        return pastTenseLikeAlertTitle;
    }

    /**
     * Label of the share that posts the item on the service; null when the service has none.
     */
    public String primaryShareButtonTitle() {
        return primaryShareButtonTitle;
    }

    /**
     * Label of the share that posts only the item's URL; null when the service has none.
     */
    public String secondaryShareButtonTitle() {
        return secondaryShareButtonTitle;
    }

    /**
     * Name of a share on this service, e.g. "Post".
     */
    public String singularShareItemString() {
        return singularShareItemString;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public List<ContentDrawerListItem> getChildren() {
        return null;
    }

    @Override
    public String getTitle() {
        return name;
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
        return false;
    }

    @Override
    public String getService() {
        return id;
    }

    @Override
    public void setTitle(String title) {
        this.name = title;
    }
}
