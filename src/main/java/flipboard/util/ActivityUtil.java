package flipboard.util;

import android.app.Activity;
import android.content.Intent;

import flipboard.activities.ServiceLoginActivity;

/**
 * Starts the app's screens.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    public static void showFlipboardLogin(Activity activity) {
        showFlipboardLogin(activity, null);
    }

    /**
     * Opens the sign-in to the app's own account; from tells where the user came from.
     */
    public static void showFlipboardLogin(Activity activity, String from) {
        Intent intent = new Intent(activity, ServiceLoginActivity.class);
        intent.putExtra("service", "flipboard");
        intent.putExtra("extra_content_discovery_from_source", from);
        activity.startActivity(intent);
    }
}
