/*
 * Handles the mark-as-unread menu action. It clears the item's read flag locally, marks the
 * section changed, and sends a read-state request for that one item through Flap, with
 * FeedActivity$9$1 as the callback.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Flap;
import flipboard.service.Flap$ReadRequest;
import flipboard.service.Section;
import flipboard.service.User;

import java.util.ArrayList;

class FeedActivity$9 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;
    final Section section;

    FeedActivity$9(FeedActivity feedActivity, FeedItem feedItem, Section section) {
        super();
        this.activity = feedActivity;
        this.item = feedItem;
        this.section = section;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        User user = activity.flipboardManager.user;
        ArrayList<FeedItem> items = new ArrayList<>();
        // The local flag and the section change are set before the request is sent, not in its
        // callback.
        item.isRead = false;
        section.setChanged(true);
        items.add(item);
        Flap flap = activity.flipboardManager.getFlap();
        // section.meta is read without a null check, so this listener needs a non-null section.
        String sectionRemoteId = section.meta.remoteid;
        FeedActivity$9$1 callback = new FeedActivity$9$1(this);
        if (items.size() > 0) {
            new Flap$ReadRequest(flap, user).send(sectionRemoteId, items, callback);
        }
        return true;
    }
}
