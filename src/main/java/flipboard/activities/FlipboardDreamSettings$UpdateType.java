package flipboard.activities;

/**
 * When the screensaver fetches new items. The order is that of FlipboardDreamSettings.optionResIds.
 */
public enum FlipboardDreamSettings$UpdateType {
    WIFI_ONLY,
    ALWAYS,
    NEVER
}
