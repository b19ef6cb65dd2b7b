package flipboard.toolbox.usage;

/**
 * Keys of UsageEvent.event_data shared by many events; the constant name is the uploaded key.
 */
public enum UsageEvent$CommonEventData {
        item_id, item_type, item_partner_id, item_sponsored_campaign, section_id, partner_id, url, type, nav_from,
        tap_count, target_id, method, number_items, display_style, magazine_id, magazine_name, magazine_category,
        magazine_type, partner_paywall_status, partner_paywall_access_level
    }
