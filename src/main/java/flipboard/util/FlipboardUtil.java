package flipboard.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.WebViewActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLTextIntf;
import flipboard.model.SectionPageTemplate;
import flipboard.service.FlipboardManager;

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
        String server = FlipboardManager.instance.sharedPreferences.getString("server_baseurl", "https://api.example");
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

    public static void setVisibility(FLTextIntf view, int visibility) {
        view.setVisibility(visibility);
    }
}
