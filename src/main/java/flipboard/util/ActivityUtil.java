package flipboard.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import flipboard.activities.FlipboardFragment;
import flipboard.activities.ServiceListActivity;
import flipboard.activities.CreateMagazineActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardActivity$ActivityResultListener;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.personal.SocialNetworksFragment;
import flipboard.gui.section.SectionFragment;
import flipboard.model.ConfigService;
import flipboard.service.User;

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

    /**
     * Opens the list of a service's feeds and folders: the page with that key, under title (the
     * service's name when null).
     */
    public static void openServiceList(Activity activity, ConfigService service, String pageKey, String title) {
        Intent intent = new Intent(activity, ServiceListActivity.class);
        intent.putExtra("service_id", service.id);
        intent.putExtra("pageKey", pageKey);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * The notifications tab: the section of the user's notifications.
     */
    public static FlipboardFragment createNotificationsFragment() {
        return SectionFragment.newInstance(User.NOTIFICATIONS_SECTION_ID, false, false, false, SectionFragment.FLipHintType.none, 0, null);
    }

    /**
     * The "you" tab: the user's accounts on the social networks; a linked one opens its lists.
     */
    public static FlipboardFragment createProfileFragment() {
        SocialNetworksFragment fragment = new SocialNetworksFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_social_networks_is_settings", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens magazine creation for a result, which goes to the listener: the cover comes from the
     * image (an Image as JSON) when given; an item with only a sourceUrl gives no cover. The new
     * magazine's remote id comes back in "extra_created_magazine_id".
     */
    public static void openCreateMagazine(FlipboardActivity activity, String navFrom, String imageJson, String sourceUrl, int requestCode, FlipboardActivity$ActivityResultListener listener) {
        Intent intent = new Intent(activity, CreateMagazineActivity.class);
        intent.putExtra("nav_from", navFrom);
        intent.putExtra("item_image", imageJson);
        activity.startActivityForResultWithListener(intent, requestCode, listener);
    }
}
