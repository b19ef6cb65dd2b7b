/*
 * Repaints the toolbar's like menu item when an item's commentary changes, setting its checked
 * state and tinting its icon to match whether the item is liked.
 */
package flipboard.gui.actionbar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.HasCommentaryItem;
import flipboard.model.HasCommentaryItem$CommentaryChangedObserver;
import flipboard.util.ColorFilterUtil;

public class FLToolbar$5 implements HasCommentaryItem$CommentaryChangedObserver {
    final FLToolbar toolbar;

    public FLToolbar$5(FLToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onCommentaryChanged(HasCommentaryItem item) {
        MenuItem like = toolbar.getMenu().findItem(R.id.action_like);
        // Does nothing if the current menu has no like item or if the changed item is not a
        // FeedItem.
        if (like != null && (item instanceof FeedItem)) {
            boolean isLiked = ((FeedItem) item).isLiked();
            like.setChecked(isLiked);
            // mutate gives this icon its own state, so the color filter does not tint other users
            // of the same drawable resource.
            Drawable drawable = like.getIcon().mutate();
            int color;
            Resources resources;
            // Liked uses the active like color; unliked uses white on an inverted toolbar and the
            // toolbar text color otherwise, so for example unliked on an inverted toolbar gives
            // white.
            if (isLiked) {
                resources = toolbar.getResources();
                color = R.color.like_active;
            } else {
                resources = toolbar.getResources();
                if (toolbar.inverted) {
                    color = R.color.white;
                } else {
                    color = R.color.toolbar_text;
                }
            }
            // color holds a resource id, which is resolved to an actual color value here.
            like.setIcon(ColorFilterUtil.applyColorFilter(drawable, resources.getColor(color)));
        }
    }
}
