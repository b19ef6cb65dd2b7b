/*
 * Tests the list screen for a linked service's pages: opened from the You tab, it shows a page's
 * rows, sends a feed row to the section screen and a folder row to a nested list, and its menu
 * opens the profile link and signs out after confirmation. Other checks cover a page that carries
 * a next-page key, which adds rows at the end, and an unknown page key, which shows the error
 * view. Each test starts from the seeded server with the "microblog" account linked. open builds
 * the activity from an intent and keeps both it and its fragment in fields, so later helpers
 * always act on the newest screen.
 */
package flipboard.gui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import contentserver.ContentServer;

import flipboard.activities.SectionTabletActivity;
import flipboard.activities.ServiceListActivity;
import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBarMenu;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.model.ContentDrawerListItem;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceListFragmentTest {
    /**
     * Kept so a test can change the state the server answers from before opening the screen.
     */
    ContentServer server;
    /**
     * Reassigned by each open call; after opening a folder these point at the nested screen, not
     * the first one.
     */
    ServiceListActivity activity;
    ServiceListFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Seeding comes first because link reads the user's services back from this server.
        server = PersonalTesting.start();
        PersonalTesting.link("microblog");
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its fragment exists by
        // the next line.
        activity = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get();
        fragment = (ServiceListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The lists of the linked network, opened from the launcher's You tab. */
    private void openFirstPage(int rows) throws Exception {
        // The You tab's network list is the route into this screen, as a user would take it.
        SocialNetworksFragment you = TestServer.openYouTab();
        // Rows load asynchronously; clicking before any exist would hit an empty list.
        PersonalTesting.waitUntil(() -> you.adapter.getCount() > 0);
        ((ListView) you.getView()).performItemClick(null, 1, 1);
        // getNextStartedActivity hands back the intent the tab fired, and open builds the real
        // list screen from it.
        open(shadowOf(you.getActivity()).getNextStartedActivity());
        // The caller passes the row count it expects, since a page can be followed by more rows
        // from a next page.
        PersonalTesting.waitUntil(() -> fragment.serviceList.getCount() == rows);
    }

    private String title(int position) {
        return ((ContentDrawerListItem) fragment.serviceList.getItemAtPosition(position)).getTitle();
    }

    /**
     * Clicks with a null view; returns the intent the click started, or null when it started none.
     */
    private Intent click(int position) {
        fragment.serviceList.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsThePageAndOpensAFeedInTheSectionScreenAndAFolderAsANestedList() throws Exception {
        openFirstPage(3);
        assertEquals("Home timeline", title(0));
        assertEquals("Mentions", title(1));
        assertEquals("Lists", title(2));

        // Row 1, "Mentions", is a feed: it opens the section screen with its sid and also adds
        // that section to the user, as the next assertion checks.
        Intent feed = click(1);
        assertEquals(SectionTabletActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("microblog/mentions", feed.getStringExtra("sid"));
        assertNotNull(FlipboardManager.instance.user.getSection("microblog/mentions"));

        // Row 2, "Lists", is a folder: it opens another list screen whose pageKey adds the folder
        // parameter and whose title is the row's title.
        Intent folder = click(2);
        assertEquals(ServiceListActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("getMyLists?service=microblog&folder=lists", folder.getStringExtra("pageKey"));
        assertEquals("Lists", folder.getStringExtra("title"));
        // Reopening replaces the activity and fragment fields, so title(0) below reads the nested
        // list.
        open(folder);
        PersonalTesting.waitUntil(() -> fragment.serviceList.getCount() == 1);
        assertEquals("Chess", title(0));
    }

    @Test
    public void theMenuOpensTheWebLinksAndSignsOutOfTheServiceOnceConfirmed() throws Exception {
        openFirstPage(3);
        FLActionBarMenu menu = fragment.actionBar.getMenu();
        assertEquals("Profile page", menu.getMenuItem(0).getTitle().toString());
        // The listener is called directly instead of through a view click, so no menu has to be
        // drawn.
        menu.getMenuItem(0).clickListener.onMenuItemClick(menu.getMenuItem(0));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the path is checked; the host comes from the seeded account's web link.
        assertTrue(browser.getDataString().endsWith("/profile/ana_mb"));

        // The second item does not sign out at once; it shows a confirmation dialog under the tag
        // "sign_out".
        menu.getMenuItem(1).clickListener.onMenuItemClick(menu.getMenuItem(1));
        PersonalTesting.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("sign_out") != null);
        FLAlertDialogFragment dialog = (FLAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sign_out");
        // Until the dialog is confirmed, the account is still stored.
        assertNotNull(FlipboardManager.instance.user.getAccount("microblog"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming both removes the account and finishes the screen, so waiting for isFinishing
        // is enough before checking the account.
        PersonalTesting.waitUntil(() -> activity.isFinishing());
        assertNull(FlipboardManager.instance.user.getAccount("microblog"));
    }

    @Test
    public void theNextPageIsAddedAtTheEndOfTheListAndAPageTheServerLacksShowsTheError() throws Exception {
        // Gives the first page a pageKey pointing at the folder page, so after its 3 rows the
        // screen loads that page and adds its one row: 3 + 1 = 4, with "Chess" last at index 3.
        server.state().getAsJsonObject("sectionLists").getAsJsonObject("microblog").getAsJsonObject("getMyLists?service=microblog")
                .addProperty("pageKey", "getMyLists?service=microblog&folder=lists");
        openFirstPage(4);
        assertEquals("Chess", title(3));

        // A hand-built intent with a page key the server has no entry for; the screen must show
        // its error view and leave the list empty.
        open(new Intent().putExtra("service_id", "microblog").putExtra("pageKey", "getMyLists?service=nowhere"));
        PersonalTesting.waitUntil(() -> fragment.getView().findViewById(R.id.service_list_error).getVisibility() == View.VISIBLE);
        assertEquals(0, fragment.serviceList.getCount());
    }
}
