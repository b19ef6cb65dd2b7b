package flipboard.service;

/**
 * What an FLAdManager tells its observers.
 */
public enum FLAdManager$Message {
    AD_RECEIVED
}
