package flipboard.gui.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import flipboard.app.R;
import flipboard.gui.item.ItemView;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

/**
 * A full-screen cover page: the cover of the user's home section (its lead story and two more),
 * which follows the section's updates, beneath the page's own views.
 */
public class CoverPage extends FrameLayout {
    View cover;

    public CoverPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the home section's cover beneath the page's views, once.
     */
    public void prepare() {
        if (cover == null) {
            FeedItem coverItem = new FeedItem();
            coverItem.type = "synthetic-client-app-cover";
            coverItem.id = "synthetic-client-app-cover";
            cover = LayoutInflater.from(getContext()).inflate(R.layout.home_feed_cover_page, this, false);
            ((ItemView) cover).bindItem(FlipboardManager.instance.user.homeSection, coverItem);
            addView(cover, 0);
        }
    }

    /**
     * Shows the page; animated, it fades in after delayMs.
     */
    public void show(boolean animate, int delayMs) {
        setVisibility(VISIBLE);
        if (animate) {
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(500L);
            fadeIn.setStartOffset(delayMs);
            startAnimation(fadeIn);
        }
    }
}
