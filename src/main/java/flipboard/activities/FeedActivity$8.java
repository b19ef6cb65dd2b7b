/*
 * A click opens JsonExplorerActivity with the primary item's id under feedItemId and reports the
 * click consumed.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * Click handler for the debug entry: the primary item's data in the JSON explorer.
 */
class FeedActivity$8 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final Section section;
    final FeedItem primaryItem;

    FeedActivity$8(FeedActivity feedActivity, Section section, FeedItem primaryItem) {
        super();
        this.activity = feedActivity;
        this.section = section;
        this.primaryItem = primaryItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent = new Intent(activity, JsonExplorerActivity.class);
        intent.putExtra("feedItemId", primaryItem.id);
        // The section's remote id is added under sectionId only when a section was given; with a
        // null section the explorer gets the item id alone.
        if (section != null) {
            intent.putExtra("sectionId", section.meta.remoteid);
        }
        activity.startActivity(intent);
        return true;
    }
}
