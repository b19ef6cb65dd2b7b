package flipboard.util;

import flipboard.service.Flap$TypedResultObserver;

/**
 * The cover changes locally without waiting, so the server's answer is only logged.
 */
final class SocialHelper$16 implements Flap$TypedResultObserver {
    SocialHelper$16() {
    }

    @Override
    public final void notifySuccess(Object result) {
        SocialHelper.log.info("section cover set", new Object[0]);
    }

    @Override
    public final void notifyFailure(String errorMessage) {
        SocialHelper.log.warning("setting the section cover failed: %s", errorMessage);
    }
}
