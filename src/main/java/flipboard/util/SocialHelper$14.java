/*
 * Handles confirmation of the flag dialog from SocialHelper.showFlagDialog. Confirming hides the
 * item for the current user and posts an ItemHidden event with the reported message. It then
 * issues a flag request to the server with the reason "inappropriate", passing the section and
 * item.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.gui.section.SectionFragment$ItemHidden;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

final class SocialHelper$14 extends FLDialogAdapter {
    final FeedItem item;
    final Section section;

    SocialHelper$14(FeedItem feedItem, Section section) {
        this.item = feedItem;
        this.section = section;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        User user = SocialHelper.manager.user;
        // Hiding the item and posting the event both come before the flag request is issued;
        // neither waits for its result.
        FlipboardManager.instance.user.hideItem(this.item);
        FlipboardManager.instance.user.events.post(new SectionFragment$ItemHidden(this.item, R.string.item_hidden_reported));
        SocialHelper.manager.getFlap().flagItem(user, this.section, this.item, null, "inappropriate", new SocialHelper$14$1(this));
    }
}
