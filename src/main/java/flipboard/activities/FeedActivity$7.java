/*
 * Keeps the feed activity, the screen that hosts the dialog, the section and the item, all fixed
 * when the menu was built. A click passes the last three to SocialHelper.showFlagDialog. The
 * section comes from the constructor, not from activity.section at click time.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

/**
 * Click handler for the report entry: the flag dialog for the item.
 */
class FeedActivity$7 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FlipboardActivity flipActivity;
    final Section section;
    final FeedItem item;

    FeedActivity$7(FeedActivity feedActivity, FlipboardActivity flipboardActivity, Section section, FeedItem feedItem) {
        super();
        this.activity = feedActivity;
        this.flipActivity = flipboardActivity;
        this.section = section;
        this.item = feedItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.showFlagDialog(flipActivity, section, item);
        return true;
    }
}
