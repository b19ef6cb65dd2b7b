package flipboard.usage;

import flipboard.model.FeedItem;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;

/**
 * Records what the user opens.
 */
public class UsageTracker {

    /**
     * Submits a viewed event for an item opened in full.
     */
    public static void trackItem(FeedItem item) {
        UsageV2MigrationHelper.createEvent(UsageEvent$EventCategory.item, UsageEvent$EventAction.viewed, null, item, null).submit();
    }
}
