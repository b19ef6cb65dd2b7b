/*
 * Adds the common Flap parameters to every outgoing Retrofit request. It reads the current user,
 * device identifiers, version, locale and screen size from the shared managers. The same user id
 * string fills both the userid query parameter and the {uid} path segment that the FlapNetwork
 * routes contain.
 */
package flipboard.service;

import flipboard.app.FlipboardApplication;
import flipboard.toolbox.Format;

import java.util.Locale;

import retrofit.RequestInterceptor;

final class FlapClient$1 implements RequestInterceptor {
    @Override public final void intercept(RequestFacade request) {
        // add all the standard parameters to the service request.
        User user = FlipboardManager.instance.user;
        // With no signed-in user the id becomes "0", so requests made before login still fill the
        // {uid} path.
        String userId = String.valueOf(user != null ? user.uid : 0);
        request.addQueryParam("userid", userId);
        request.addQueryParam("udid", FlipboardManager.instance.udid);
        request.addQueryParam("tuuid", FlipboardManager.instance.tuuid);
        request.addQueryParam("ver", FlipboardManager.instance.getVersion());
        request.addQueryParam("device", FlipboardManager.instance.getDevice());
        request.addPathParam("uid", userId);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String localeString = locale.toString();
        // When no content-guide locale is stored, this falls back to the device locale string, for
        // example "en_US".
        String contentGuideLocale = FlipboardManager.instance.sharedPreferences.getString("content_guide_locale", localeString);

        request.addQueryParam("lang", FlipboardManager.getLanguage(language, localeString));
        request.addQueryParam("locale", localeString);
        // One decimal place, so a screen size of 5.04 is sent as "5.0".
        request.addQueryParam("screensize", Format.format("%.1f", FlipboardApplication.instance.getScreenSize()));
        request.addQueryParam("locale_cg", contentGuideLocale);
        // The flipster flag is sent only when it is enabled; otherwise the parameter is left out.
        if (FlipboardManager.instance.flipsterEnabled) {
            request.addQueryParam("flipster", "1");
        }
    }
}
