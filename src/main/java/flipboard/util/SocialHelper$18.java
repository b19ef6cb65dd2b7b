/*
 * Result observer for the ShareHelper.postItem call in SocialHelper.shareItemViaHelper. Each
 * outcome hands a Runnable to the manager's post method rather than acting directly. On success it
 * announces the item as hidden, and on failure it shows a toast. The error message is not used.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlipboardManager;

final class SocialHelper$18 implements Flap$TypedResultObserver {
    final FeedItem item;
    final FlipboardActivity activity;

    SocialHelper$18(FeedItem feedItem, FlipboardActivity flipboardActivity) {
        this.item = feedItem;
        this.activity = flipboardActivity;
    }

    @Override
    public final void notifySuccess(Object result) {
        FlipboardManager.instance.post(new SocialHelper$18$1(this));
    }

    @Override
    public final void notifyFailure(String errorMessage) {
        SocialHelper.manager.post(new SocialHelper$18$2(this));
    }
}
