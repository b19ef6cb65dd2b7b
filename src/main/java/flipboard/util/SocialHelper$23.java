/*
 * Chooser entry for the service's secondary share action in SocialHelper.showShareChooser: a click
 * opens the compose screen for the item through SocialHelper.composePost.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class SocialHelper$23 implements DialogInterface.OnClickListener {
    final FeedItem item;
    final FlipboardActivity activity;
    final Section section;

    SocialHelper$23(FeedItem feedItem, FlipboardActivity flipboardActivity, Section section) {
        this.item = feedItem;
        this.activity = flipboardActivity;
        this.section = section;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and index are ignored because showShareChooser may call this with null and 0.
        SocialHelper.composePost(this.item, this.activity, this.section);
    }
}
