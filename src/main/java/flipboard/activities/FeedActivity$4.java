/*
 * A click hands the item fixed at menu build time and the activity's section at click time to
 * SocialHelper.showShareOptions; returning true marks the click consumed.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

/**
 * Click handler for the share entry: the item's share options.
 */
class FeedActivity$4 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;

    FeedActivity$4(FeedActivity activity, FeedItem feedItem) {
        super();
        this.activity = activity;
        this.item = feedItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.showShareOptions(item, activity.section, activity);
        return true;
    }
}
