package flipboard.util;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;

/**
 * Lets the item screen show the item that became the section cover.
 */
final class SocialHelper$17 implements Runnable {
    final FlipboardActivity activity;
    final FeedItem item;

    SocialHelper$17(FlipboardActivity flipboardActivity, FeedItem feedItem) {
        this.activity = flipboardActivity;
        this.item = feedItem;
    }

    @Override
    public final void run() {
        ((FeedActivity) this.activity).onItemLoaded(this.item);
    }
}
