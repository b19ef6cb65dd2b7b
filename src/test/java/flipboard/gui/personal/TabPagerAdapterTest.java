/*
 * Tests the launcher's tab bar and page pager: five tabs with titles, a top icon and a page of the
 * expected fragment class; a badge on the notifications tab that shows the server's unread count
 * and recounts after a refresh; and a preference that swaps the first tab for the topic feed. Each
 * test builds the launcher activity through setup and waits on TestServer.waitFor for asynchronous
 * results. Tabs are found by their index among the tab bar's children.
 */
package flipboard.gui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import contentserver.ContentServer;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.discovery.DiscoveryFragment;
import flipboard.gui.flipping.FlipTransitionBase;
import flipboard.gui.section.SectionFragment;
import flipboard.gui.section.SectionPage;
import flipboard.gui.toc.TocSubTabsFragment;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void theLauncherShowsFiveTabsWithTheirPagesAndTheUnreadNotificationsBadge() throws Exception {
        // Uses the server's default state without a reset, so the badge count comes from it.
        ContentServer server = TestServer.start();
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_pager);
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.tab_bar);
        // Child 3 of the bar is the notifications tab, as the titles array below also shows.
        TextView badge = (TextView) bar.getChildAt(3).findViewById(R.id.tab_badge);
        // The badge stays hidden until the unread count has arrived from the server.
        TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        String[] titles = {"Home", "Following", "Search", "Notifications", "You"};
        Class<?>[] pages = {SectionFragment.class, TocSubTabsFragment.class, DiscoveryFragment.class, SectionFragment.class, SocialNetworksFragment.class};
        // Each pass clicks a tab, runs the posted work, then checks the tab is selected and the
        // pager's fragment at that index is of the matching class.
        for (int i = 0; i < 5; i++) {
            View tab = bar.getChildAt(i);
            TextView title = (TextView) tab.findViewById(R.id.tab_title);
            assertEquals(titles[i], title.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each title needs an icon
            // above it.
            assertNotNull(title.getCompoundDrawables()[1]);
            tab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tab.isSelected());
            assertTrue(pages[i].isInstance(((TabPagerAdapter) pager.getAdapter()).getFragment(i)));
        }
        // The home tab has a badge view but keeps it hidden.
        assertEquals(View.GONE, bar.getChildAt(0).findViewById(R.id.tab_badge).getVisibility());

        // one read elsewhere: refreshing the notifications tab recounts its badge
        server.state().getAsJsonObject("read").getAsJsonArray("1001").add(new JsonPrimitive("note-1"));
        // Clicking the notifications tab again, then waiting for its flip view to show a page,
        // gives a toolbar to refresh from.
        bar.getChildAt(3).performClick();
        FlipTransitionBase flip = (FlipTransitionBase) ((TabPagerAdapter) pager.getAdapter()).getFragment(3).getView().findViewById(R.id.section_flip_view);
        TestServer.waitFor(() -> flip.getCurrentView() instanceof SectionPage);
        ((SectionPage) flip.getCurrentView()).header.getCompositeToolbar().currentToolbar.getMenu().performIdentifierAction(R.id.action_toolbar_titled_item, 0);
        // After the refresh, 2 unread minus the one read makes 1.
        TestServer.waitFor(() -> badge.getText().toString().equals("1"));
    }

    @Test
    public void theTopicFeedSettingSwapsTheFirstTab() throws Exception {
        TestServer.start();
        // commit() writes the preference synchronously and before the activity is built, so the
        // tab bar is made with the topic feed in first place.
        FlipboardManager.instance.prefs.edit().putBoolean("settings_topic_feed", true).commit();
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().get();
        // Runs posted main-thread work so the tabs and their fragments exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.tab_bar);
        assertEquals("Topic Feed", ((TextView) bar.getChildAt(0).findViewById(R.id.tab_title)).getText().toString());
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.tab_pager)).getAdapter();
        // The swapped first tab opens its page with this section id.
        assertEquals("auth/flipboard/flirt/tmix", tabs.getFragment(0).getArguments().getString("sid"));
    }
}
