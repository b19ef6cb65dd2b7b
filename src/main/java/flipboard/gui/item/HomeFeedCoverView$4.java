/*
 * Handles clicks on the large item's attribution by opening the social card screen for the
 * captured item and section, with the layout button recorded as the origin. The cover view's
 * context is cast to FlipboardActivity, so a click throws ClassCastException in any other context.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent$SocialCardNavFrom;
import flipboard.util.SocialHelper;

class HomeFeedCoverView$4 implements View.OnClickListener {
    final HomeFeedCoverView coverView;
    final FeedItem item;
    final Section section;

    HomeFeedCoverView$4(HomeFeedCoverView coverView, FeedItem item, Section section) {
        this.coverView = coverView;
        this.item = item;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        SocialHelper.openSocialCardActivity(this.item, this.section, (FlipboardActivity) this.coverView.getContext(), UsageEvent$SocialCardNavFrom.layout_button);
    }
}
