package flipboard.activities;

import flipboard.service.Flap$TypedResultObserver;

/**
 * The item was marked unread before the request went out, so the answer is only logged.
 */
class FeedActivity$9$1 implements Flap$TypedResultObserver {
    final FeedActivity$9 menuListener;

    FeedActivity$9$1(FeedActivity$9 menuListener) {
        super();
        this.menuListener = menuListener;
    }

    @Override
    public void notifySuccess(Object result) {
        menuListener.activity.log.info("marked %s unread", menuListener.item.id);
    }

    @Override
    public void notifyFailure(String message) {
        menuListener.activity.log.warning("marking %s unread failed: %s", menuListener.item.id, message);
    }
}
