package flipboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.model.FeedItem;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The meter of the paywalled services (Account.hasSubscription): someone without an active
 * subscription may open FREE_ITEMS of a service's items; the ids opened are kept per service in
 * the "metering" preferences.
 */
public class MeteringHelper {
    static final int FREE_ITEMS = 10;

    private static SharedPreferences meteringData(Context context) {
        return context.getSharedPreferences("metering", Context.MODE_PRIVATE);
    }

    /**
     * The access the user has to the item. An item opened before stays readable; a new one takes
     * a free place on the meter while one is left.
     */
    public static MeteringHelper$AccessType getAccessType(Context context, FeedItem item) {
        String service = item.contentService;
        if (service == null || !Account.hasSubscription(service)) {
            return MeteringHelper$AccessType.FULL;
        }
        Account account = FlipboardManager.instance.user.getAccount(service);
        if (account != null && account.isSubscriptionActive()) {
            return MeteringHelper$AccessType.FULL;
        }
        SharedPreferences prefs = meteringData(context);
        Set<String> opened = new HashSet<>(prefs.getStringSet(service, Collections.<String>emptySet()));
        if (!opened.contains(item.id)) {
            if (opened.size() >= FREE_ITEMS) {
                return MeteringHelper$AccessType.NONE;
            }
            opened.add(item.id);
            prefs.edit().putStringSet(service, opened).apply();
        }
        return MeteringHelper$AccessType.METERED;
    }

    /**
     * Forgets the items opened from the service, so its meter starts again.
     */
    public static void clearMeteringData(Context context, String service) {
        meteringData(context).edit().remove(service).apply();
    }
}
