package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

/**
 * Click handler for the item's service share entry; SocialHelper signs in first when needed.
 */
class FeedActivity$2 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;

    FeedActivity$2(FeedActivity activity, FeedItem feedItem) {
        super();
        this.activity = activity;
        this.item = feedItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.shareToService(activity, activity.section, item);
        return true;
    }
}
