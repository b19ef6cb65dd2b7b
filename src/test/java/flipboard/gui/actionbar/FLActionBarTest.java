/*
 * Robolectric tests for FLActionBar. The first builds a menu with two always-shown items and three
 * plain ones, then checks that the shown items become views inside the bar while the rest go to an
 * overflow popover opened by the overflow button. It also follows the popover through a back press
 * and a row click, and checks that the overflow button disappears once only one item is left. The
 * second test measures the bar in a right-to-left locale to check that a start-gravity child keeps
 * its height when the bar is measured again with its own height as the limit.
 */
package flipboard.gui.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FLActionBarTest {

    @Test
    public void actionItemsBecomeButtonsAndTheRestGoToTheOverflowPopover() {
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        FLActionBar bar = new FLActionBar(activity);
        bar.initBackground();
        bar.setDefaultHomeButton();
        FLActionBarMenu menu = new FLActionBarMenu(activity);
        // Item 1 has a title and an icon, and item 2 only a string resource; both are
        // SHOW_AS_ACTION_ALWAYS, so both should get action views in the bar.
        FLActionBarMenuItem share = menu.addItem(0, 1, 0, "Share", R.drawable.action_share);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.addItem(0, 2, 0, R.string.settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        final List<String> clicked = new ArrayList<>();
        // These three items have no show-as-action flag, so they go to the overflow; each listener
        // records its item's title.
        for (String title : new String[]{"Copy link", "Font size", "Sign out"}) {
            menu.addItem(title).clickListener = new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return clicked.add(item.getTitle().toString());
                }
            };
        }
        bar.setMenu(menu);
        // Attaching the bar to the activity and then idling the looper lets layout run, which is
        // when items are split between bar views and the overflow.
        activity.addContentView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, share.getActionView().getVisibility());
        assertEquals(bar, share.getActionView().getParent());
        // The text-only item gets a TextView as its action view, showing the resolved string.
        assertEquals("Settings", ((TextView) menu.findMenuItem(2).getActionView()).getText().toString());
        assertEquals(3, bar.getOverflowItems().size());
        assertEquals(View.VISIBLE, bar.overflowButton.getVisibility());

        // Tapping the overflow button opens the popover, with one row for each overflow item in
        // menu order, so row 2 is the last one added.
        bar.overflowButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.popover.isShowing());
        LinearLayout rows = (LinearLayout) bar.popover.getContentView();
        assertEquals(3, rows.getChildCount());
        assertEquals("Sign out", ((TextView) rows.getChildAt(2)).getText().toString());

        FLActionBarPopover popover = bar.popover;
        // A back press while the popover is open closes it and clears bar.popover, but does not
        // finish the activity.
        activity.onBackPressed();
        assertFalse(popover.isShowing());
        assertNull(bar.popover);
        assertFalse(activity.isFinishing());

        bar.overflowButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        popover = bar.popover;
        ((LinearLayout) popover.getContentView()).getChildAt(1).performClick();
        assertEquals("[Font size]", clicked.toString());
        assertFalse(popover.isShowing());

        // once nothing overflows and one item is left, the overflow button goes
        for (int i = 1; i < menu.size(); i++) {
            // Hides every item from index 1 on, leaving only the first one (Share) visible.
            menu.getMenuItem(i).visible = false;
        }
        // Requesting layout and idling runs layout again, so the overflow button's visibility is
        // worked out anew.
        bar.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.overflowButton.getVisibility());

        // with no popover open, back leaves the screen
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "ar") // an Arabic locale lays out right to left
    public void rightToLeftAStartViewKeepsItsHeightInABarAsTallAsItsContent() {
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        FLActionBar bar = new FLActionBar(activity);
        TextView start = new TextView(activity);
        start.setText("Section");
        bar.addView(start, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        // First pass: exactly 1080 px wide and at most 1000 px tall, which gives the start view
        // its natural height.
        bar.measure(width, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        int height = start.getMeasuredHeight();
        assertTrue(height > 0);
        // Second pass caps the height at the bar's own measured height; the start view must
        // measure the same and not be squeezed.
        bar.measure(width, View.MeasureSpec.makeMeasureSpec(bar.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
        assertEquals(height, start.getMeasuredHeight());
    }
}
