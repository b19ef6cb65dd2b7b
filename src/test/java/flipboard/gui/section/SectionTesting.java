/*
 * Helpers shared by the section tests: building a server seed with one extra section, opening a
 * section screen in SectionTabletActivity, waiting for its pages, swiping and reading titles. open
 * builds the activity, idles once, picks the fragment from the home tab or the section container,
 * then calls awaitLoaded, because pages are built only after loading finishes off the main thread.
 * Callers refreshing later must call awaitLoaded again before reading pages.
 */
package flipboard.gui.section;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.personal.TabPagerAdapter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens sections in SectionTabletActivity the way the app does, and reads what the pages show.
 */
final class SectionTesting {
    private SectionTesting() {
    }

    /** The seed of stubs/contentserver/seed.json with one more section of these items (JSON). */
    static String seedWithSection(String remoteid, String title, String items, String ads) throws Exception {
        // The seed file is read from a path relative to the working directory on each call and
        // must be a JSON object with a "sections" array.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/contentserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject section = new JsonObject();
        section.addProperty("remoteid", remoteid);
        section.addProperty("title", title);
        section.addProperty("service", "flipboard");
        // Items are parsed here, so malformed JSON throws before the server sees it; ads are added
        // only when given.
        section.add("items", new JsonParser().parse(items));
        if (ads != null) {
            section.add("ads", new JsonParser().parse(ads));
        }
        seed.getAsJsonArray("sections").add(section);
        // Returns the whole seed as a string for the server to reset with; the file on disk is not
        // changed.
        return seed.toString();
    }

    /** n posts without images, titled "Story 1".."Story n". */
    static String stories(int n) {
        JsonArray items = new JsonArray();
        // Ids run story-1 to story-n; n of 0 gives "[]".
        for (int i = 1; i <= n; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", "story-" + i);
            item.addProperty("type", "post");
            item.addProperty("title", "Story " + i);
            items.add(item);
        }
        return items.toString();
    }

    /** The section's screen once its first pages are built; sid null opens the launcher's home tab. */
    static SectionFragment open(String sid) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionTabletActivity.class);
        if (sid != null) {
            // With no sid extra the activity shows its tab pager instead of a single section.
            intent.putExtra("sid", sid);
        }
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class, intent).setup().get();
        // One idle lets the fragments attach before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SectionFragment fragment = (SectionFragment) (sid == null ? ((TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.tab_pager)).getAdapter()).getFragment(0)
                : activity.getSupportFragmentManager().findFragmentById(R.id.section_container));
        awaitLoaded(fragment);
        return fragment;
    }

    /** Runs the main thread until the scrubber's spinner is gone: the pages are built. */
    static void awaitLoaded(SectionFragment fragment) throws InterruptedException {
        View spinner = fragment.getView().findViewById(R.id.scrubber_loading);
        // Up to 250 rounds: each idles the main looper, returns once the spinner is GONE, and
        // otherwise sleeps 20 ms so background loading can finish; after about 5 s it fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (spinner.getVisibility() == View.GONE) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("section did not load");
    }

    /** A finger drawn up (dy < 0) or down across the view. */
    static void swipe(View view, float dy) {
        long time = SystemClock.uptimeMillis();
        // Fixed start at (100, 400); the finger moves halfway, then lifts at y + dy over 100 ms.
        // With dy of -300, y goes 400, 250, 100.
        float x = 100;
        float y = 400;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The item titles the page shown holds. */
    static List<String> titlesShown(SectionFragment fragment) {
        List<String> titles = new ArrayList<>();
        SectionPage page = (SectionPage) fragment.flipView.getCurrentView();
        for (int i = 0; i < page.getChildCount(); i++) {
            // findViewById searches each child and its descendants; children with no
            // post_item_title view, such as a cover, add nothing.
            TextView title = (TextView) page.getChildAt(i).findViewById(R.id.post_item_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
