/*
 * Confirmation handler of the report dialog that SocialHelper$35 shows. It hides the item and
 * posts an ItemHidden event with the reported message. It sends a flag request with the reason
 * "reportUser" for the item in the listener's section. It then mutes the item's author by building
 * a MutedAuthor from the item's author username, display name and service.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.gui.section.SectionFragment$ItemHidden;
import flipboard.model.UserState$MutedAuthor;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.util.Collections;

class SocialHelper$35$1 extends FLDialogAdapter {
    final SocialHelper$35 listener;

    SocialHelper$35$1(SocialHelper$35 listener) {
        this.listener = listener;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        User user = flipboardManager.user;
        // The item is hidden and announced before the flag request is issued, without waiting for
        // its result.
        FlipboardManager.instance.user.hideItem(this.listener.item);
        FlipboardManager.instance.user.events.post(new SectionFragment$ItemHidden(this.listener.item, R.string.item_hidden_reported));
        flipboardManager.getFlap().flagItem(user, this.listener.section, this.listener.item, null, "reportUser", new SocialHelper$35$1$1(this));
        // The muted author is assembled from item fields here, whereas SocialHelper$33 passes the
        // whole item to User.muteAuthor.
        UserState$MutedAuthor mutedAuthor = new UserState$MutedAuthor();
        mutedAuthor.authorUsername = this.listener.item.authorUsername;
        mutedAuthor.authorDisplayName = this.listener.item.authorDisplayName;
        mutedAuthor.serviceName = this.listener.item.service;
        // A one-element list is passed with no section.
        user.muteAuthors(Collections.singletonList(mutedAuthor), null);
    }
}
