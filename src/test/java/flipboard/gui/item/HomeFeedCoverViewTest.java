/*
 * Checks that the home-feed cover view, once bound to a section, picks a lead item and two small
 * items from that section's items and picks again when the section updates. The test seeds the
 * local server with five items, inflates the cover layout, binds it to a section with those items
 * and attaches it to an activity. Because the choice arrives asynchronously, it then polls the
 * main looper until the expected lead id appears before reading the title views. The helpers build
 * item JSON and read a text view's string.
 */
package flipboard.gui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedCoverViewTest {

    @Test
    public void leadsWithTheLargestFitImageAndFollowsTheSectionsChanges() throws Exception {
        ContentServer server = TestServer.start();
        // i1 sits at position 0 (never scored above 0); i5 has the biggest image but is nsfw.
        server.addItems("cover/test", "[" + item("i1", "post", "Harbor at dawn", 200, 100, 0)
                + "," + item("i2", "post", "Quiet streets at noon", 300, 400, 0)
                + "," + item("i3", "post", "Bread", 0, 0, 0)
                + "," + item("i4", "post", "Night trains", 250, 200, 0)
                + "," + item("i5", "image", "Not for the cover", 350, 420, 1) + "]");
        // The section id is the same key the items were added under at the server, so the
        // section's fetch returns exactly those five items.
        Section section = new Section("cover/test", "Cover test", "flipboard", null, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeFeedCoverView cover = (HomeFeedCoverView) LayoutInflater.from(activity).inflate(R.layout.home_feed_cover_page, null);
        // Binding happens before the view is attached and with an empty item; the real lead is
        // only known after the section loads, which is why the test waits on getItem() instead of
        // asserting at once.
        cover.bindItem(section, new FeedItem());
        activity.setContentView(cover);
        // Of the five items, "i2" (300 by 400) is the expected lead; the assertions below read its
        // title and the two small slots.
        waitFor(cover, "i2");

        assertEquals("Quiet streets at noon", text(cover, R.id.home_cover_title));
        // Its picture never comes (nothing serves it): the white title still reads on a dark colour.
        assertTrue(Color.luminance(((ColorDrawable) cover.findViewById(R.id.home_cover_image).getBackground()).getColor()) < 0.2f);
        // The first small slot is "i4", and the second is "i3", which has no image at all.
        assertEquals("Night trains", ((TextView) cover.firstSmallItem.findViewById(R.id.home_cover_item_title)).getText().toString());
        assertEquals("Bread", ((TextView) cover.secondSmallItem.findViewById(R.id.home_cover_item_title)).getText().toString());

        // A new batch from the server replaces the lead with "n1" (340 by 400); "n0" is a status
        // item with no image.
        server.addItems("cover/test", "[" + item("n0", "status", "Morning", 0, 0, 0) + "," + item("n1", "post", "A bigger view", 340, 400, 0) + "]");
        // update(null) makes the section fetch again; the cover follows it without being bound a
        // second time.
        section.update(null);
        waitFor(cover, "n1");
        assertEquals("A bigger view", text(cover, R.id.home_cover_title));
    }

    /**
     * Polls up to 200 times at 20 ms, about 4 seconds, until the bound item is non-null and has
     * leadId; on timeout it just returns, so the next assertion reports the failure.
     */
    private static void waitFor(HomeFeedCoverView cover, String leadId) throws InterruptedException {
        for (int i = 0; i < 200 && (cover.getItem() == null || !leadId.equals(cover.getItem().id)); i++) {
            Thread.sleep(20);
            // Runs the main-thread tasks the background load has posted; without it the cover
            // would never see the loaded items under Robolectric's paused looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A width of 0 leaves the image out; item("i3", "post", "Bread", 0, 0, 0) yields
     * {"id":"i3","type":"post","title":"Bread","nsfw":0}.
     */
    private static String item(String id, String type, String title, int w, int h, int nsfw) {
        String image = w > 0 ? ",\"image\":{\"largeURL\":\"http://127.0.0.1/" + id + ".jpg\",\"original_width\":" + w + ",\"original_height\":" + h + "}" : "";
        return "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"nsfw\":" + nsfw + image + "}";
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
