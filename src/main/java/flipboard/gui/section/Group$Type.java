package flipboard.gui.section;

/**
 * What a page group holds: feed items, or one of the special pages.
 */
public enum Group$Type {
    REGULAR,
    PROFILE_COVER,
    SECTION_COVER,
    APP_COVER,
    REFRESH,
    AD
}
