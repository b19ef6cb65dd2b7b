package flipboard.util;

import flipboard.model.ConfigService;

/**
 * Told how a service login that SocialHelper.showServiceLogin started ended.
 */
public interface SocialHelper$ServiceLoginObserver {
    void onLoginResult(boolean success, ConfigService service);
}
