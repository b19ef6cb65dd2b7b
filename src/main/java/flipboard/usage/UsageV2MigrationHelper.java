package flipboard.usage;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;

/**
 * Builds events about an item in a section, with the ids every such event carries.
 */
public class UsageV2MigrationHelper {

    /**
     * An event filled with the section's and the item's ids and the target (e.g. "email", or the
     * service a comment goes to). A null section or item leaves its keys out.
     */
    public static UsageEvent createEvent(UsageEvent$EventCategory category, UsageEvent$EventAction action, Section section, FeedItem item, String target) {
        UsageEvent event = new UsageEvent(action, category);
        if (section != null) {
            event.set(UsageEvent$CommonEventData.section_id, section.info.remoteid);
            event.set(UsageEvent$CommonEventData.partner_id, section.meta.partnerId);
        }
        if (item != null) {
            event.set(UsageEvent$CommonEventData.item_id, item.getIdString());
            event.set(UsageEvent$CommonEventData.item_type, item.type);
            event.set(UsageEvent$CommonEventData.item_partner_id, item.getPartnerID());
            event.set(UsageEvent$CommonEventData.url, item.sourceURL);
        }
        return event.set(UsageEvent$CommonEventData.target_id, target);
    }
}
