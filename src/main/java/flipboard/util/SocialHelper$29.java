/*
 * Mute-author entry in the options list that SocialHelper.showItemOptions builds; a click opens
 * SocialHelper.showMuteDialog. createMuteListener creates it with either the magazine section or
 * null, and that section decides whether the mute applies to the magazine alone.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class SocialHelper$29 implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    SocialHelper$29(FlipboardActivity flipboardActivity, Section section, FeedItem feedItem) {
        this.activity = flipboardActivity;
        this.section = section;
        this.item = feedItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SocialHelper.showMuteDialog(this.activity, this.section, this.item);
    }
}
