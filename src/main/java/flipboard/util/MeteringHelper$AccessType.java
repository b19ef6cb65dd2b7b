package flipboard.util;

/**
 * What a user may read of a paywalled service's items: nothing more (NONE), one of the free items
 * the meter allows (METERED), or everything (FULL: a subscriber, or an item with no paywall).
 */
public enum MeteringHelper$AccessType {
    NONE, METERED, FULL
}
