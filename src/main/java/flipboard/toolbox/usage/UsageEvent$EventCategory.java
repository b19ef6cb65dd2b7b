package flipboard.toolbox.usage;

/**
 * Values of UsageEvent.event_category: what kind of thing the event is about.
 */
public enum UsageEvent$EventCategory {
        general, item, section
    }
