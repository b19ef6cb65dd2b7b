package flipboard.service;

/**
 * The app configuration the server publishes as config.json; these defaults hold until it loads.
 */
public class ConfigSetting {
    public boolean AlwaysShowOverflowButton;
    /** Seconds between the screensaver's feed fetches. */
    public long DaydreamFeedFetchInterval = 300;
    public String GoogleNotificationSenderID;
    public boolean GoogleReaderDisabled;
    public String AccountHelpURLString;
    public boolean EnableAuthorizationCodeCapture;
    /** Switches that turn off flipping items and the social card. */
    public boolean DisableFlip;
    public boolean DisableSocialCard;
    /** Hides the item menus' entry that flips an item's link. */
    public boolean HideLinkShare;
    /** Turns off signing out of the user's accounts. */
    public boolean DisableSignOut;
    /** Locks the app's settings against changes. */
    public boolean LockSettings;
    /** Whether menus keep the platform's default titles instead of the app's wording. */
    public boolean UseDefaultMenuTitles;
    /** Where the app can be downloaded, for shared emails; the server's address when unset. */
    public String AppDownloadURL;
}
