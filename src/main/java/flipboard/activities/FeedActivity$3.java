/*
 * Holds the activity and the item fixed when the menu was built; a click passes both, with the
 * activity's section at click time, to ImageSave.saveImage and reports the click consumed.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.ImageSave;

/**
 * Click handler for the save image entry.
 */
class FeedActivity$3 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;

    FeedActivity$3(FeedActivity activity, FeedItem feedItem) {
        super();
        this.activity = activity;
        this.item = feedItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        ImageSave.saveImage(activity, item, activity.section);
        return true;
    }
}
