/*
 * Checks that a daydream cover page inflated into a bare activity fills in the home section's lead
 * story title from the test server and keeps its top bar as the last child, drawn above its other
 * views.
 */
package flipboard.gui.toc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flipboard.app.R;
import flipboard.testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CoverPageTest {

    @Test
    public void showsTheLeadStoryOfTheHomeSectionUnderItsOwnViews() throws Exception {
        TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoverPage page = (CoverPage) View.inflate(activity, R.layout.daydream_cover_page, null);
        // prepare and show run before the page is attached as content.
        page.prepare();
        page.show(true, 0);
        activity.setContentView(page);

        TextView title = (TextView) page.findViewById(R.id.home_cover_title);
        // Polls up to 200 times at 20 ms, idling the main looper, until the title has text.
        for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("A slow guide to sourdough", title.getText().toString());
        // The last child draws on top, so the top bar being last puts it over the cover's own
        // views.
        assertEquals(page.findViewById(R.id.cover_page_top_bar), page.getChildAt(page.getChildCount() - 1));
    }
}
