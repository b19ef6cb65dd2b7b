/*
 * End-to-end Robolectric test of discovery search in SectionTabletActivity, run against the test
 * server. It opens the third tab, types queries into the search field and waits for the results
 * list. A section result must start SectionTabletActivity with a section id. An article result
 * must start DetailActivity with an item id, and that screen must show the article's title. A
 * query with no match must empty the list.
 */
package flipboard.gui.discovery;

import static flipboard.testing.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.activities.DetailActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Test
    public void aSectionResultOpensTheSectionAnArticleOpensItsDetailAndNoMatchListsNothing() throws Exception {
        TestServer.start();
        // visible() attaches the activity's window, so clicks and layout behave as they would on
        // screen.
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().visible().get();
        ((ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = (ListView) activity.findViewById(R.id.discovery_results);

        search(activity, "Travel");
        // Results arrive from the server asynchronously, so waitFor keeps checking the condition
        // until it holds.
        waitFor(() -> results.getCount() == 1);
        results.performItemClick(null, 0, 0);
        Intent section = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), section.getComponent().getClassName());
        // The sid extra carries the section id with its inner slash percent-encoded:
        // "topic/travel" becomes "topic%2Ftravel".
        assertEquals("flipboard/topic%2Ftravel", section.getStringExtra("sid"));

        search(activity, "paper maps");
        // Waits until the first row is the article's title, because results from the previous
        // query may still be listed.
        waitFor(() -> results.getCount() > 0 && results.getItemAtPosition(0).equals("The quiet return of paper maps"));
        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("item-6", detail.getStringExtra("extra_current_item"));
        // Builds DetailActivity from the captured intent to check that the item id leads to the
        // article.
        DetailActivity opened = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("The quiet return of paper maps", ((TextView) opened.findViewById(R.id.detail_title)).getText().toString());

        search(activity, "no such words");
        waitFor(() -> results.getCount() == 0);
    }

    /**
     * Sets the text, then sends IME_ACTION_SEARCH as the keyboard's search key would, which starts
     * the query.
     */
    private static void search(SectionTabletActivity activity, String words) {
        EditText field = (EditText) activity.findViewById(R.id.discovery_search);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
