/*
 * Builds the localized sign-in prompts shown before a like or a share through a service, by
 * putting the service's display name into a format string resource.
 */
package flipboard.gui;

import android.content.Context;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.model.ConfigService;
import flipboard.toolbox.Format;

/**
 * The wording of the social prompts, e.g. the sign-in asked for before a like or a share.
 */
public class SocialFormatter {
    final Context context;

    public SocialFormatter(Context context) {
        this.context = context;
    }

    public static String getLikeLoginMessage(FlipboardActivity activity, ConfigService service) {
        return Format.format(activity.getString(R.string.like_login_message), serviceName(service));
    }

    public static String getShareLoginMessage(FlipboardActivity activity, ConfigService service) {
        return Format.format(activity.getString(R.string.share_login_message), serviceName(service));
    }

    /**
     * Falls back to the service id when the service has no name, so the placeholder is filled with
     * the id rather than null.
     */
    private static String serviceName(ConfigService service) {
        return service.getName() != null ? service.getName() : service.id;
    }
}
