/*
 * Confirms muting a source domain from SocialHelper.showMuteSourceDialog. It queues a user-state
 * update built by User$38 from the item's source domain. It then posts a User$39 task for the same
 * user through the manager.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.service.User$38;
import flipboard.service.User$39;

final class SocialHelper$34 extends FLDialogAdapter {
    final FeedItem item;

    SocialHelper$34(FeedItem feedItem) {
        this.item = feedItem;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        User user = FlipboardManager.instance.user;
        String sourceDomain = this.item.sourceDomain;
        user.updateState(new User$38(user, sourceDomain));
        FlipboardManager.instance.post(new User$39(user));
    }
}
