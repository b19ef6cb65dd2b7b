package flipboard.util;

import flipboard.service.Flap$TypedResultObserver;

/**
 * The item was hidden and its author muted before the report was sent, so the answer is only
 * logged.
 */
class SocialHelper$35$1$1 implements Flap$TypedResultObserver {
    final SocialHelper$35$1 adapter;

    SocialHelper$35$1$1(SocialHelper$35$1 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void notifySuccess(Object result) {
        SocialHelper.log.info("reported item %s", this.adapter.listener.item.id);
    }

    @Override
    public final void notifyFailure(String errorMessage) {
        SocialHelper.log.warning("reporting item %s failed: %s", this.adapter.listener.item.id, errorMessage);
    }
}
