/*
 * Chooser entry for the service's primary share action in SocialHelper.showShareChooser. A click
 * builds a share request for the current user, section and item and sends it. The result goes to
 * the observer that showShareChooser supplied.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.model.FeedItem;
import flipboard.service.Flap;
import flipboard.service.Flap$ShareRequest;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

final class SocialHelper$22 implements DialogInterface.OnClickListener {
    final Section section;
    final FeedItem item;
    final Flap$TypedResultObserver observer;

    SocialHelper$22(Section section, FeedItem feedItem, Flap$TypedResultObserver typedResultObserver) {
        this.section = section;
        this.item = feedItem;
        this.observer = typedResultObserver;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Flap flap = SocialHelper.manager.getFlap();
        User user = FlipboardManager.instance.user;
        // showShareChooser calls onClick(null, 0) directly when this is the only choice, so
        // neither argument is read.
        new Flap$ShareRequest(flap, user, this.section, this.item).send(this.observer);
    }
}
