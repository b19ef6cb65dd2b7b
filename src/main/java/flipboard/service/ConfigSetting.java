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
}
