/*
 * Puts off SocialHelper.showMuteSourceDialog. Building this object only captures the activity and
 * the item; the dialog opens when run() is called.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;

/**
 * "Mute source": asks before muting the item's source domain.
 */
final class SocialHelper$30 implements Runnable {
    final FlipboardActivity activity;
    final FeedItem item;

    SocialHelper$30(FlipboardActivity flipboardActivity, FeedItem feedItem) {
        this.activity = flipboardActivity;
        this.item = feedItem;
    }

    @Override
    public final void run() {
        SocialHelper.showMuteSourceDialog(this.activity, this.item);
    }
}
