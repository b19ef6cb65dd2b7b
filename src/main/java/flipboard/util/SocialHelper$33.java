/*
 * Positive-button handler of the mute-author dialog from SocialHelper.showMuteDialog; cancelling
 * is left to FLDialogAdapter.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

final class SocialHelper$33 extends FLDialogAdapter {
    final boolean fromMagazine;
    final FeedItem item;
    final Section section;

    SocialHelper$33(boolean fromMagazine, FeedItem feedItem, Section section) {
        this.fromMagazine = fromMagazine;
        this.item = feedItem;
        this.section = section;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        User user = FlipboardManager.instance.user;
        // fromMagazine is true only when showMuteDialog received a non-null magazine section; the
        // mute is then tied to that section, and otherwise null is passed as the section.
        if (this.fromMagazine) {
            user.muteAuthor(this.item, this.section);
        } else {
            user.muteAuthor(this.item, null);
        }
    }
}
