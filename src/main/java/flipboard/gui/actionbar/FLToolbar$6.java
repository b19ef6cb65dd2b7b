/*
 * Handles menu clicks for item actions. Flip, share, save image and options act on feedItem, and
 * like toggles likedItem. Each action calls a helper with the toolbar's activity and section.
 */
package flipboard.gui.actionbar;

import android.support.v7.widget.Toolbar.OnMenuItemClickListener;
import android.view.MenuItem;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.ImageSave;
import flipboard.util.SocialHelper;

public class FLToolbar$6 implements OnMenuItemClickListener {
    final FeedItem feedItem;
    final boolean fromDetail;
    final FeedItem likedItem;
    final Section section;
    final FLToolbar toolbar;

    /**
     * feedItem is the target of flip, share, save and options; likedItem is the item that like
     * toggles.
     */
    public FLToolbar$6(FLToolbar toolbar, Section section, FeedItem feedItem, FeedItem likedItem) {
        this.toolbar = toolbar;
        this.section = section;
        this.feedItem = feedItem;
        this.likedItem = likedItem;
        // This constructor always leaves fromDetail false, so flips report social_card as their
        // source.
        fromDetail = false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Starts as true so that every matched case reports the click as consumed; only the
        // default case clears it.
        boolean consume = true;
        switch (item.getItemId()) {
            case R.id.action_flip_in_sstream:
                UsageEvent$FlipItemNavFrom navFrom;
                if (fromDetail) {
                    navFrom = UsageEvent$FlipItemNavFrom.detail;
                } else {
                    navFrom = UsageEvent$FlipItemNavFrom.social_card;
                }
                // A flip also needs the activity's flip anchor.
                SocialHelper.flipItemToSheet(toolbar.activity, toolbar.activity.getFlipAnchor(), section, feedItem, navFrom);
                break;
            case R.id.action_share_in_sstream:
                SocialHelper.shareItem(toolbar.activity, feedItem, section);
                break;
            case R.id.action_save_image_in_sstream:
                ImageSave.saveImage(toolbar.activity, feedItem, section);
                break;
            case R.id.action_option_in_sstream:
                SocialHelper.showShareOptions(feedItem, section, toolbar.activity);
                break;
            case R.id.action_like:
                SocialHelper.toggleLike(likedItem, toolbar.activity, section);
                // The checked state is read back from likedItem rather than toggled locally, so
                // the menu item matches the model after the toggle.
                item.setChecked(likedItem.isLiked());
                break;
            default:
                // Returning false for an unknown id lets the toolbar's listener chain try the next
                // listener.
                consume = false;
                break;
        }
        return consume;
    }
}
