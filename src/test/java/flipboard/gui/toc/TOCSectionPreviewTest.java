/*
 * Walks the Following tab on a tablet: its section tiles, the preview a stylus hover opens, taps
 * through and around that preview, and its fade-out. Taps go through the activity's touch dispatch
 * at screen coordinates, so they reach whatever view lies on top at that point, which is why the
 * test can tap the preview's children and, outside the preview, a tile beneath. The activity is
 * made visible so the layout gives real screen positions.
 */
package flipboard.gui.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flipboard.activities.DetailActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.personal.TabPagerAdapter;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.testing.TestServer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TOCSectionPreviewTest {

    @Test
    public void theFollowingTabShowsSectionTilesWhosePreviewShowsOnHoverAndOpensWhatATapIsOn() throws Exception {
        TestServer.start();
        // visible() lays the views out, which getLocationOnScreen and getGlobalVisibleRect need.
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().visible().get();
        // Waits for the home section's items so tiles and the preview have content.
        TestServer.waitFor(() -> FlipboardManager.instance.user.homeSection.items != null);
        ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        pager.scrollTo(pager.getWidth(), 0); // where its smooth scroll ends: Robolectric draws no frames
        TOCView toc = (TOCView) ((TabPagerAdapter) pager.getAdapter()).getFragment(1).getView();
        TextView tile = (TextView) ((ViewGroup) toc.getCurrentView()).getChildAt(0);
        assertEquals("Cover Stories", tile.getText().toString());

        tile.performClick();
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));

        // Hovering a tile with a stylus source opens the preview on the next idle.
        hoverEnter(tile);
        shadowOf(Looper.getMainLooper()).idle();
        TOCSectionPreview preview = toc.preview;
        assertEquals("Cover Stories", preview.titleView.getText().toString());
        // The preview shows MAX_PREVIEW_TILES tiles of the section's items.
        assertEquals(TOCView.MAX_PREVIEW_TILES, preview.tileContainer.getChildCount());

        // Preview tile 1 holds item-2, so the tap opens the detail screen on it within the home
        // section.
        tap(activity, preview.tileContainer.getChildAt(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("item-2", detail.getStringExtra("extra_current_item"));
        assertEquals("home", detail.getStringExtra("sid"));
        tap(activity, preview.titleView);
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));
        // the last tile, the user's last section, reaches below the preview
        ViewGroup tiles = (ViewGroup) toc.getCurrentView();
        View last = tiles.getChildAt(tiles.getChildCount() - 1);
        Rect previewBounds = new Rect();
        preview.getGlobalVisibleRect(previewBounds);
        Rect lastBounds = new Rect();
        last.getGlobalVisibleRect(lastBounds);
        // A point 2 px inside the last tile's bottom-left corner lies outside the preview, so a
        // tap there goes to the tile rather than the preview.
        assertFalse(previewBounds.contains(lastBounds.left + 2, lastBounds.bottom - 2));
        tap(activity, lastBounds.left + 2, lastBounds.bottom - 2);
        List<Section> sections = FlipboardManager.instance.user.getSections();
        // Tiles follow the order of the user's sections, so the last tile opens the last section.
        assertEquals(sections.get(tiles.getChildCount() - 1).meta.remoteid, shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));

        long now = SystemClock.uptimeMillis();
        preview.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_EXIT, 0, 0, 0));
        // Advancing the clock by the fade-out duration lets the removal run, detaching the
        // preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TOCView.FADE_OUT_MS));
        assertEquals(null, preview.getParent());
    }

    private static void hoverEnter(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_ENTER, 1, 1, 0);
        // The stylus source is set on the event before it is dispatched as a generic motion event.
        event.setSource(InputDevice.SOURCE_STYLUS);
        view.dispatchGenericMotionEvent(event);
    }

    private static void tap(Activity activity, View target) {
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // Taps 2 px inside the view's top-left corner on screen.
        tap(activity, at[0] + 2, at[1] + 2);
    }

    private static void tap(Activity activity, int x, int y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs click handlers that the touch posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
