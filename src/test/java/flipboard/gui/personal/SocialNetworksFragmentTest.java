/*
 * Tests the You tab's network list: which rows it shows and in what order, what a tap opens with
 * and without fragment arguments, a rebuild when an account is signed out, a fresh read of the
 * services file when a new list opens, and the static buildItems that makes the rows. Each test
 * starts from the seeded server with "microblog" linked and the tab open with its rows loaded. The
 * activity is taken from the fragment so the intents a tap starts can be read back. The helpers
 * list row titles and click a row by position.
 */
package flipboard.gui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import contentserver.ContentServer;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceListActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.ServiceSettingsActivity;
import flipboard.model.ConfigService;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworksFragmentTest {
    FlipboardActivity activity;
    SocialNetworksFragment fragment;
    /**
     * Kept so a test can change the services file the server hands out.
     */
    ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = PersonalTesting.start();
        // Linking before the tab opens means its first build already has a linked account at the
        // top.
        PersonalTesting.link("microblog");
        fragment = TestServer.openYouTab();
        activity = (FlipboardActivity) fragment.getActivity();
        // The rows come from an asynchronous load, so every test waits for the first ones before
        // reading them.
        PersonalTesting.waitUntil(() -> fragment.adapter.getCount() > 0);
    }

    /**
     * Reads titles through the adapter, including header rows, so positions match those used by
     * click.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            titles.add(fragment.adapter.getListItem(i).getTitle());
        }
        return titles;
    }

    private Intent click(int position) {
        // The fragment's root view is the list itself.
        ListView list = (ListView) fragment.getView();
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theYouTabShowsTheNetworksTheLinkedOneMarkedAndOpensItsLoginOrLists() {
        // The linked network sits under the first header and the unlinked ones under the second,
        // so the five rows are header, Microblog, header, Photo Share, Link Board.
        assertEquals(Arrays.asList("Your accounts", "Microblog", "Connect accounts", "Photo Share", "Link Board"), titles());
        // The linked row's description is the account's user name.
        assertEquals("ana_mb", fragment.adapter.getListItem(1).getDescription());

        // Position 3 is "Photo Share", not linked, so the tap opens the login screen for service
        // "photos".
        Intent login = click(3);
        assertEquals(ServiceLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("photos", login.getStringExtra("service"));

        // Position 1 is the linked "Microblog"; with the tab's arguments present, a tap opens its
        // lists at the first page key.
        Intent lists = click(1);
        assertEquals(ServiceListActivity.class.getName(), lists.getComponent().getClassName());
        assertEquals("microblog", lists.getStringExtra("service_id"));
        assertEquals("getMyLists?service=microblog", lists.getStringExtra("pageKey"));
    }

    @Test
    public void withoutArgumentsALinkedNetworkOpensItsSettings() {
        // With the arguments cleared, the same row opens the account's settings instead of its
        // lists, passing the account id and user name.
        fragment.setArguments(null);
        Intent settings = click(1);
        assertEquals(ServiceSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("microblog", settings.getStringExtra("account_id"));
        assertEquals("ana_mb", settings.getStringExtra("account_username"));
    }

    @Test
    public void theListIsBuiltAgainWhenAnAccountGoes() throws Exception {
        // Signing out makes the tab rebuild on its own; with no linked account, the "Your
        // accounts" header goes and the list shrinks from five rows to four.
        FlipboardManager.instance.signOutOfService("microblog");
        PersonalTesting.waitUntil(() -> fragment.adapter.getCount() == 4);
        // "Microblog" now appears among the networks that can be connected.
        assertEquals(Arrays.asList("Connect accounts", "Microblog", "Photo Share", "Link Board"), titles());
    }

    @Test
    public void aChangedServicesFileIsReadAgainWhenTheListOpens() throws Exception {
        // Holds the server's lock while editing the state it answers from.
        synchronized (server) {
            JsonObject file = server.state().getAsJsonObject("files").getAsJsonObject("services.json");
            // Adds a sixth row's worth of data: a "videos" service that shows sign-in.
            file.getAsJsonArray("services").add(new Gson().toJsonTree(service("videos", true)));
        }
        SocialNetworksFragment again = new SocialNetworksFragment();
        // commitNow runs the swap synchronously, so the new fragment starts loading at once and
        // reads the services file again.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        // Five earlier rows plus "videos" make six; the new one comes last, at index 5, with its
        // id as title.
        PersonalTesting.waitUntil(() -> again.adapter.getCount() == 6);
        assertEquals("videos", again.adapter.getListItem(5).getTitle());
    }

    /**
     * The name is set to the id, so a row built from this service has the id as its title.
     */
    private static ConfigService service(String id, boolean showSignIn) {
        ConfigService service = new ConfigService();
        service.id = id;
        service.name = id;
        service.showSignIn = showSignIn;
        return service;
    }

    @Test
    public void buildItemsPutsLinkedAccountsFirstAndLeavesOutTheAppAndUnlinkedReader() {
        UserService home = new UserService();
        home.service = "flipboard";
        // The app's own service gets a stored account here, to show that a linked account still
        // does not bring it into the list.
        FlipboardManager.instance.user.saveAccount(new Account(home));
        ConfigService linked = service("microblog", true);
        // Of five services, "flipboard", "hidden" (no sign-in) and "googlereader" (unlinked) are
        // left out, leaving header, microblog, header and photos: 4 rows.
        List<ContentDrawerListItem> items = SocialNetworksFragment.buildItems(Arrays.asList(
                service("flipboard", false), linked, service("photos", true), service("hidden", false), service("googlereader", true)));

        assertEquals(4, items.size());
        // Rows 0 and 2 share item type 0, the positions the headers take in the tab's list.
        assertEquals(0, items.get(0).getItemType());
        ConfigService row = (ConfigService) items.get(1);
        // The linked row is a copy: it carries the user name and round clipping while the
        // passed-in service keeps clipRound false, so repeated builds start from an unchanged
        // config.
        assertNotSame(linked, row);
        assertEquals("ana_mb", row.description);
        assertTrue(row.clipRound);
        assertFalse(linked.clipRound);
        assertEquals(0, items.get(2).getItemType());
        assertEquals("photos", items.get(3).getService());

        // With nothing to show there is no header either; the result is empty.
        assertTrue(SocialNetworksFragment.buildItems(Arrays.asList(service("hidden", false))).isEmpty());
        FlipboardManager.instance.signOutOfService("microblog");
        assertNull(FlipboardManager.instance.user.getAccount("microblog"));
        // After sign-out the same linked service object comes back as an unlinked row under
        // "Connect accounts", titled by its name.
        assertEquals(Arrays.asList("Connect accounts", "microblog"), titlesOf(SocialNetworksFragment.buildItems(Arrays.asList(linked))));
    }

    private static List<String> titlesOf(List<ContentDrawerListItem> items) {
        List<String> titles = new ArrayList<>();
        for (ContentDrawerListItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
