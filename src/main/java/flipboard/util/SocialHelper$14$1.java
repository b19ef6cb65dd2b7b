package flipboard.util;

import flipboard.service.Flap$TypedResultObserver;

/**
 * The item was hidden before the flag was sent, so the answer is only logged.
 */
class SocialHelper$14$1 implements Flap$TypedResultObserver {
    final SocialHelper$14 adapter;

    SocialHelper$14$1(SocialHelper$14 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void notifySuccess(Object result) {
        SocialHelper.log.info("flagged item %s", this.adapter.item.id);
    }

    @Override
    public final void notifyFailure(String errorMessage) {
        SocialHelper.log.warning("flagging item %s failed: %s", this.adapter.item.id, errorMessage);
    }
}
