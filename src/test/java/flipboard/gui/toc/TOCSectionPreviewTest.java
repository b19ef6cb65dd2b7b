package flipboard.gui.toc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flipboard.activities.DetailActivity;
import flipboard.model.FeedItem;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.Section;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TOCSectionPreviewTest {

    @Test
    public void showsTheSectionsTilesOpensTheTileClickedAndFadesWhenThePenLeaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TOCView toc = new TOCView(activity, null);
        activity.setContentView(toc);
        Section section = new Section("home", "Cover Stories", "flipboard", null, false);
        section.items = Arrays.asList(item("item-1", "Tide pools"), item("item-2", "Sourdough"), item("item-3", "Bike lanes"));

        TOCSectionPreview preview = toc.showSectionPreview(section, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cover Stories", preview.titleView.getText().toString());
        assertEquals(3, preview.tileContainer.getChildCount());

        tap(preview, preview.tileContainer.getChildAt(1));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("item-2", detail.getStringExtra("extra_current_item"));
        assertEquals("home", detail.getStringExtra("sid"));

        tap(preview, preview.titleView);
        Intent sectionIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("home", sectionIntent.getStringExtra("sid"));
        assertEquals(null, sectionIntent.getStringExtra("extra_current_item"));

        long now = SystemClock.uptimeMillis();
        preview.onHoverEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_EXIT, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(null, preview.getParent());
    }

    private static void tap(TOCSectionPreview preview, View target) {
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        preview.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        preview.onClick(preview);
    }

    private static FeedItem item(String id, String title) {
        FeedItem item = new FeedItem();
        item.id = id;
        item.type = "post";
        item.title = title;
        return item;
    }
}
