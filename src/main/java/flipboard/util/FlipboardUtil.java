package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.WebViewActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLChameleonImageView;
import flipboard.gui.FLTextIntf;
import flipboard.model.ConfigService;
import flipboard.model.Magazine;
import flipboard.model.SectionPageTemplate;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$EventDataType;

/**
 * Helpers shared by the screens.
 */
public final class FlipboardUtil {
    private FlipboardUtil() {
    }

    /**
     * True for a right-to-left layout direction.
     */
    public static boolean isRtl() {
        return FlipboardApplication.instance.prefersEndGravity();
    }

    /**
     * Whether action bars show the button that opens the section's own screen.
     */
    public static boolean isSectionButtonEnabled() {
        return FlipboardManager.instance.sharedPreferences.getBoolean("section_button", true);
    }

    /**
     * The page template of profile pages: the profile, its summary and one item.
     */
    public static SectionPageTemplate getProfileTemplate() {
        return FlipboardApplication.instance.getTemplate("Profile");
    }

    /**
     * Gives each direct child of the group to the callback, in order.
     */
    public static void forEachChild(ViewGroup group, Callback<View> callback) {
        for (int i = 0; i < group.getChildCount(); i++) {
            callback.accept(group.getChildAt(i));
        }
    }

    /**
     * Whether url is already a short link of the server ("<server>/s/<id>"), which needs no
     * shortening before it is shared.
     */
    public static boolean isShortenedUrl(String url) {
        String server = FlipboardManager.instance.getServerBaseUrl();
        return url != null && url.startsWith(server + "/s/");
    }

    /**
     * Opens url in the app's own web view, which carries the session cookies of the user's
     * accounts, so a content service's pages open signed in.
     */
    public static void openUrlInApp(FlipboardActivity activity, String url, String sectionId) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("sid", sectionId);
        activity.startActivity(intent);
    }

    /**
     * The icon of the menu entry that shares an item to the service.
     */
    public static int getShareIcon(ConfigService service) {
        return R.drawable.action_share;
    }

    public static void setVisibility(FLTextIntf view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Opens url in the browser.
     */
    public static void openUrl(Activity activity, String url, String sectionId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the sign-in page of the user's account on the service, with the extras given. Without
     * an activity it opens from the application; newTask starts it in a task of its own.
     */
    public static void openAccountPage(Activity activity, Bundle extras, String serviceId, boolean newTask) {
        Context context = activity != null ? activity : FlipboardApplication.instance;
        Intent intent = new Intent(context, ServiceLoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("service", serviceId);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Colours an item button: red while active (e.g. liked), else white on dark (inverted) or
     * grey on light ground, darker while pressed.
     */
    public static void updateButtonTint(FLChameleonImageView button, boolean inverted, boolean active) {
        if (active) {
            button.setTintColors(R.color.like_active, R.color.red);
        } else if (inverted) {
            button.setTintColors(R.color.white, R.color.text_gray);
        } else {
            button.setTintColors(R.color.item_activity_text, R.color.toolbar_text);
        }
    }

    /**
     * Records that the user made a magazine, coming from navFrom.
     */
    public static void trackMagazineCreated(Magazine magazine, String navFrom) {
        UsageEvent event = new UsageEvent(UsageEvent$EventAction.create, UsageEvent$EventCategory.section);
        event.set(UsageEvent$CommonEventData.magazine_id, magazine.getAuthStrippedRemoteId());
        event.set(UsageEvent$CommonEventData.magazine_name, magazine.title);
        event.set(UsageEvent$CommonEventData.type, magazine.isMagazineVisible() ? UsageEvent$EventDataType.public_mag : UsageEvent$EventDataType.private_mag);
        event.set(UsageEvent$CommonEventData.nav_from, navFrom);
        event.submit();
    }
}
