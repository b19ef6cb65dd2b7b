package flipboard.gui.toc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import flipboard.testing.TestServer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TOCSectionPreviewTest {

    @Test
    public void theFollowingTabShowsSectionTilesWhosePreviewShowsOnHoverAndOpensTheTileClicked() throws Exception {
        TestServer.start();
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().visible().get();
        TestServer.waitFor(() -> FlipboardManager.instance.user.homeSection.items != null);
        ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TOCView toc = (TOCView) ((TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.tab_pager)).getAdapter()).getFragment(1).getView();
        TextView tile = (TextView) ((ViewGroup) toc.getCurrentView()).getChildAt(0);
        assertEquals("Cover Stories", tile.getText().toString());

        tile.performClick();
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));

        hoverEnter(tile);
        shadowOf(Looper.getMainLooper()).idle();
        TOCSectionPreview preview = toc.preview;
        assertEquals("Cover Stories", preview.titleView.getText().toString());
        assertEquals(TOCView.MAX_PREVIEW_TILES, preview.tileContainer.getChildCount());

        tap(preview, preview.tileContainer.getChildAt(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("item-2", detail.getStringExtra("extra_current_item"));
        assertEquals("home", detail.getStringExtra("sid"));

        long now = SystemClock.uptimeMillis();
        preview.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_EXIT, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TOCView.FADE_OUT_MS));
        assertEquals(null, preview.getParent());
    }

    private static void hoverEnter(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_ENTER, 1, 1, 0);
        event.setSource(InputDevice.SOURCE_STYLUS);
        view.dispatchGenericMotionEvent(event);
    }

    private static void tap(TOCSectionPreview preview, View target) {
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        preview.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        preview.onClick(preview);
    }
}
