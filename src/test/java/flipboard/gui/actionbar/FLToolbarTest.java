/*
 * Robolectric tests for FLToolbar inflated from layout XML. Layout attributes turn on navigation
 * and the follow button and set the title colour. Menu clicks go through a chain of listeners that
 * the toolbar keeps itself: the newest runs first, and the chain stops at the first listener that
 * returns true. A like menu item follows a FeedItem's liked state through an observer.
 */
package flipboard.gui.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import flipboard.activities.TestActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FLToolbarTest {

    /**
     * Inflates with a null parent, so the toolbar is not attached to any view hierarchy.
     */
    private FLToolbar inflate(int layout) {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        return (FLToolbar) LayoutInflater.from(activity).inflate(layout, null);
    }

    @Test
    public void xmlAttributesChooseTheViewsAndColours() {
        FLToolbar toolbar = inflate(R.layout.toolbar_inverted);
        assertTrue(toolbar.isNavigationEnabled());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(toolbar.hasFollowButton());
        TextView title = (TextView) toolbar.getTitleView();
        // The inverted and normal layouts give the title view different text colours, each checked
        // exactly.
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        toolbar.setTitle(R.string.settings);
        assertEquals("Settings", toolbar.getTitle().toString());
        // Only a title was set, so the subtitle stays null.
        assertEquals(null, toolbar.getSubtitle());

        FLToolbar normal = inflate(R.layout.toolbar_normal);
        assertEquals(0xFF212121, ((TextView) normal.getTitleView()).getCurrentTextColor());
    }

    @Test
    public void newestListenerRunsFirstAndAConsumedClickStops() {
        FLToolbar toolbar = inflate(R.layout.toolbar_normal);
        toolbar.inflateMenu(R.menu.toolbar_section);
        final List<String> calls = new ArrayList<>();
        // "old" consumes the click and "new" does not, so "new" runs first, returns false, and the
        // click then passes on to "old".
        toolbar.addMenuItemClickListener(new Recorder(calls, "old", true));
        toolbar.addMenuItemClickListener(new Recorder(calls, "new", false));
        // Ignored: only the toolbar's own dispatcher is taken.
        toolbar.setOnMenuItemClickListener(new Recorder(calls, "set", true));

        MenuItem item = toolbar.getMenu().findItem(R.id.action_toolbar_overflow_item);
        // performItemAction returns true because a listener in the chain consumed the click.
        assertTrue(((MenuBuilder) toolbar.getMenu()).performItemAction(item, 0));
        assertEquals("[new, old]", calls.toString());

        // "newest" consumes, so the chain stops there and neither earlier listener runs.
        toolbar.addMenuItemClickListener(new Recorder(calls, "newest", true));
        calls.clear();
        ((MenuBuilder) toolbar.getMenu()).performItemAction(item, 0);
        assertEquals("[newest]", calls.toString());
    }

    @Test
    public void noListenerConsumingLeavesTheClickUnhandled() {
        FLToolbar toolbar = inflate(R.layout.toolbar_normal);
        toolbar.inflateMenu(R.menu.toolbar_section);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_toolbar_overflow_item);
        // With no listener added, the dispatcher reports the click as unhandled.
        assertFalse(((MenuBuilder) toolbar.getMenu()).performItemAction(item, 0));
    }

    @Test
    public void likeItemFollowsTheItemsLikeState() {
        FLToolbar toolbar = inflate(R.layout.toolbar_normal);
        toolbar.inflateMenu(R.menu.social_card_toolbar);
        FeedItem item = new FeedItem();
        // Registers the toolbar's observer on the item, so changes to the liked state reach the
        // menu's like item.
        item.addObserver(new FLToolbar$5(toolbar));
        MenuItem like = toolbar.getMenu().findItem(R.id.action_like);
        item.setLiked(true);
        assertTrue(like.isChecked());
        item.setLiked(false);
        assertFalse(like.isChecked());
    }

    /**
     * Test listener that appends its name to a shared list and returns its fixed consume flag, so
     * a test can read both the call order and where the chain stopped.
     */
    static class Recorder implements Toolbar.OnMenuItemClickListener {
        final List<String> calls;
        final String name;
        final boolean consume;

        Recorder(List<String> calls, String name, boolean consume) {
            this.calls = calls;
            this.name = name;
            this.consume = consume;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            calls.add(name);
            return consume;
        }
    }
}
