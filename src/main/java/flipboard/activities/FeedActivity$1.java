/*
 * Menu click listener that flips the captured feed item into a sheet via SocialHelper, passing the
 * activity's content root and section and tagging the navigation source as the detail view.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.SocialHelper;

class FeedActivity$1 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;

    FeedActivity$1(FeedActivity activity, FeedItem feedItem) {
        super();
        this.activity = activity;
        this.item = feedItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.flipItemToSheet(activity, activity.getContentRoot(), activity.section, item, UsageEvent$FlipItemNavFrom.detail);
        // Returning true reports the click as handled.
        return true;
    }
}
