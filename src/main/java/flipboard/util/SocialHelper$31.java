/*
 * Mute action from SocialHelper.showMuteOptions. It opens the mute dialog for the item's primary
 * item rather than the item itself. showMuteOptions adds this action only when that primary item
 * has an author section link.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class SocialHelper$31 implements Runnable {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    SocialHelper$31(FlipboardActivity flipboardActivity, Section section, FeedItem feedItem) {
        this.activity = flipboardActivity;
        this.section = section;
        this.item = feedItem;
    }

    @Override
    public final void run() {
        SocialHelper.showMuteDialog(this.activity, this.section, this.item.getPrimaryItem());
    }
}
