/*
 * Represents one usage event: an action, a category and a product type, plus a Properties snapshot
 * of device and session context and a free-form event_data map. Every constructor reads the static
 * sharedUsageManager, which supplies the default product type and the Properties values, so it
 * must be assigned before any event is built. Callers chain set calls to fill event_data, then
 * call submit, which hands the event to that same manager for batching and upload. The string
 * constants are fixed values callers can store in navigation-source and source fields.
 */
package flipboard.toolbox.usage;

import java.util.HashMap;
import java.util.Map;

/**
 * A usage event
 */
public class UsageEvent {

    public final UsageEvent$EventAction event_action;

    public final UsageEvent$EventCategory event_category;

    public final UsageEvent$ProductType prod_type;

    public static final String NAV_FROM_PUSH_NOTIFICATION = "push_notification";

    public static final String NAV_FROM_PROFILE = "profile";

    public static final String NAV_FROM_DEFAULT_TOC = "default_toc";

    public static final String NAV_FROM_FIND_FRIENDS = "find_friends";

    public static final String NAV_FROM_FIND_FRIENDS_FACEBOOK = "find_friends_facebook";

    public static final String NAV_FROM_FIND_FRIENDS_CONTACTS = "find_friends_contacts";

    public static final String NAV_FROM_FIND_FRIENDS_TWITTER = "find_friends_twitter";

    public static final String NAV_FROM_FIND_FRIENDS_WEIBO = "find_friends_weibo";

    public static final String NAV_FROM_FIND_FRIENDS_FLIPBOARD = "find_friends_flipboard";

    public static final String NAV_FROM_FIND_FRIENDS_GOOGLEPLUS = "find_friends_googleplus";

    public static final String NAV_FROM_FOLLOWERS_LIST = "followers_list";

    public static final String NAV_FROM_SELF_FOLLOWERS_LIST = "self_followers_list";

    public static final String NAV_FROM_FLIP_FEED = "flip_feed";

    public static final String NAV_FROM_BRIEFING = "briefing";

    public static final String NAV_FROM_BRIEFING_DEFAULT = "briefing_default";

    public static final String NAV_FROM_SSTREAM_DEFAULT = "sstream_default";

    public static final String NAV_FROM_TOPIC_PICKER = "topic_picker";

    public static final String NAV_FROM_INVITE = "invite";

    public static final String NAV_FROM_SETTINGS = "settings";

    public static final String NAV_FROM_FIRST_LAUNCH = "first_launch";

    public static final String NAV_FROM_APP_LINK = "app_link";

    public static final String NAV_FROM_SOCIAL_LOGIN = "social_login";

    public static final String NAV_FROM_SOCIAL_CARD_VIEW = "social_card_view";

    public static final String NAV_FROM_USER_PROFILE_LAYOUT = "user_profile_layout";

    public static final String NAV_FROM_NOTIFICATION_LIST = "notification_list";

    public static final String NAV_FROM_MAGAZINE_CONTRIBUTORS = "magazine_contributors";

    public static final String NAV_FROM_PAGEBOX = "pagebox";

    public static final String NAV_FROM_MAGAZINE_CREATE = "magazine_create";

    public Properties properties;

    /**
     * Keyed by string; both set overloads write into this map.
     */
    public Map<String, Object> event_data;

    public static final String SOURCE_NOTIFICATION = "pushNotification";

    public static final String SOURCE_EMAIL = "email";

    public static final String SOURCE_SINGLE_ITEM_BACK = "single_item_back";

    /**
     * Shared by all events; must be assigned before any constructor or submit runs, since both
     * dereference it.
     */
    public static UsageManager sharedUsageManager;

    /**
     * Takes the product type from the shared manager, so that manager must already be set here.
     */
    public UsageEvent(UsageEvent$EventAction eventAction, UsageEvent$EventCategory eventCategory) {
        this(eventAction, eventCategory, sharedUsageManager.getProductType());
    }

    public UsageEvent(UsageEvent$EventAction eventAction, UsageEvent$EventCategory eventCategory, UsageEvent$ProductType productType) {
        this.event_action = eventAction;
        this.event_category = eventCategory;
        // Properties captures the time and context when the event is built, not when it is
        // submitted.
        this.properties = new Properties(sharedUsageManager);
        this.event_data = new HashMap<String, Object>();
        this.prod_type = productType;
    }

    /**
     * A null key is ignored and a null value removes the key, so set("x", null) clears an earlier
     * value; returning this allows chains such as set("a", 1).set("b", 2).submit().
     */
    public UsageEvent set(String key, Object value) {
        if (key != null) {
            if (value == null) {
                event_data.remove(key);
            } else {
                event_data.put(key, value);
            }
        }

        return this;
    }

    /**
     * Stores under the key's toString text, so an enum key and a string with the same text share
     * one entry; unlike the string form, the key cannot be null here.
     */
    public UsageEvent set(UsageEvent$CommonEventData key, Object value) {
        return set(key.toString(), value);
    }

    /**
     * Only queues the event on the manager's bus; batching and upload happen there later.
     */
    public void submit() {
        sharedUsageManager.submit(this);
    }

}
