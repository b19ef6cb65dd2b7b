/*
 * Robolectric tests of the detail and social-card screens against the test content server. Each
 * test starts TestServer in setUp and opens a DetailActivity on a section id and an item id. It
 * waits for the item to load, then drives the action bar menu, dialogs, clicks and activity
 * results. It then checks the views, the started intents, the server's JSON state and the paywall
 * meter. Server state is read and changed only inside synchronized (server).
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static flipboard.testing.TestServer.signIn;
import static flipboard.testing.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import contentserver.ContentServer;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBarMenu;
import flipboard.gui.actionbar.FLActionBarMenuItem;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.gui.item.ImageDetailTabletView;
import flipboard.io.NetworkManager;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.testing.TestServer;
import flipboard.util.MeterView;
import flipboard.util.MeteringHelper;
import flipboard.util.MeteringHelper$AccessType;
import flipboard.util.MeteringHelper$ExitPath;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    /**
     * Tests edit and read its JSON state inside synchronized (server), because the app's requests
     * change that state while a test waits.
     */
    private ContentServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = FlipboardManager.instance.user;
        // SocialHelper keeps its own manager reference. Pointing that reference at this user makes
        // social actions work on the same user the tests check.
        SocialHelper.manager.user = user;
        // No screen is opened until the "flipboard" service config has loaded, which is seen here
        // as singularShareItemString no longer being null.
        waitFor(() -> FlipboardManager.instance.getConfigService("flipboard").singularShareItemString() != null);
    }

    /**
     * A null sid adds no extras at all, not even the item id. That is how the tests open the
     * screen with no section.
     */
    private static <T extends Activity> T start(Class<T> type, String sid, String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (sid != null) {
            intent.putExtra("sid", sid).putExtra("extra_current_item", itemId);
        }
        // setup() takes the activity through create, start and resume. Loading the item may still
        // be unfinished when the activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static DetailActivity open(String sid, String itemId) throws Exception {
        final DetailActivity activity = start(DetailActivity.class, sid, itemId);
        // currentItem can still be null right after setup, so waitFor polls until it is set.
        waitFor(() -> activity.currentItem != null);
        return activity;
    }

    /**
     * Lists the titles in menu order. choose() finds an entry by its index in this list, so for a
     * repeated title such as "Share" it picks the first one.
     */
    private static List<String> titles(FeedActivity activity) {
        FLActionBarMenu menu = activity.getFlipboardActionBar().getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getMenuItem(i).getTitle().toString());
        }
        return titles;
    }

    private static void choose(FeedActivity activity, String title) {
        FLActionBarMenu menu = activity.getFlipboardActionBar().getMenu();
        // A title that is not in the menu gives index -1 here.
        FLActionBarMenuItem item = menu.getMenuItem(titles(activity).indexOf(title));
        item.clickListener.onMenuItemClick(item);
        // Runs the work the click posted to the main looper, such as showing a dialog, before the
        // test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Items of the paywalled service "ft", which take places on its meter. */
    private static FeedItem paywalled(String id) {
        // Only these three fields are set. Of them, MeteringHelper.getAccessType reads just
        // contentService and id.
        FeedItem item = new FeedItem();
        item.id = id;
        item.contentService = "ft";
        item.sourceMagazineURL = "http://magazine.test/" + id;
        return item;
    }

    @Test
    public void opensTheSeededItemOfTheUsersSection() throws Exception {
        // The sid "home" resolves to user.homeSection. item-1 is a seeded item with a known title
        // and author.
        DetailActivity activity = open("home", "item-1");

        assertSame(user.homeSection, activity.getCurrentSection());
        assertEquals("Tide pools return after the storm", ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("Desk 1", ((TextView) activity.findViewById(R.id.detail_author)).getText().toString());
    }

    @Test
    public void aVideoItemShowsInTheImageDetailViewWhosePlayButtonOpensTheVideo() throws Exception {
        DetailActivity activity = open("home", "item-11");
        ImageDetailTabletView video = (ImageDetailTabletView) activity.findViewById(R.id.detail_image);
        assertEquals(View.VISIBLE, video.getVisibility());
        // A video item uses the image detail view, and the scrolling detail view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.detail_scroll).getVisibility());
        assertEquals("Making a kite that actually flies", ((TextView) video.findViewById(R.id.title)).getText().toString());
        video.findViewById(R.id.image_detail_play).performClick();
        // Only the ending /articles/11 is checked, so the server's host and port do not matter.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/articles/11"));
    }

    @Test
    public void resolvesTheSidThroughTheUserThenItsAccountsElseAddsANewSection() {
        signIn("twitter", "tw-88");
        // This is the encoded feed of the tw-88 account. It resolves to a section with that
        // remoteid, but that section is not added to the user's sections.
        String accountFeed = "twitter/user%2Ftw-88";
        DetailActivity remote = start(DetailActivity.class, accountFeed, null);
        assertEquals(accountFeed, remote.getCurrentSection().meta.remoteid);
        assertNull(user.findSection(accountFeed));

        // A sid that neither the user nor any account knows becomes a new section added to the
        // user, and the screen stays open.
        DetailActivity unknown = start(DetailActivity.class, "nowhere/feed", null);
        assertFalse(unknown.isFinishing());
        assertSame(user.findSection("nowhere/feed"), unknown.getCurrentSection());

        // With no sid the screen finishes, whether the extra is missing or present with a null
        // value.
        assertTrue(start(DetailActivity.class, null, null).isFinishing());
        Intent onlyNullSid = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("sid", (String) null);
        assertTrue(Robolectric.buildActivity(DetailActivity.class, onlyNullSid).setup().get().isFinishing());
    }

    @Test
    public void theSocialCardScreenShowsTheCardOfTheItemInPlace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialCardActivity.class).putExtra("sid", "home")
                .putExtra("extra_current_item", "item-1").putExtra("extraNavFrom", "layout_button");
        final SocialCardActivity activity = Robolectric.buildActivity(SocialCardActivity.class, intent).setup().get();
        // The card fragment is added to social_card_container after setup, so the test waits for
        // it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.social_card_container) != null);

        SocialCardFragment card = (SocialCardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.social_card_container);
        assertEquals("item-1", card.feedItem.id);
        assertFalse(card.showingCard);
        assertTrue(card.getView().isShown());
    }

    @Test
    public void theMenuOffersWhatTheItemAllows() throws Exception {
        // social-2 is marked read for user 1001 and social-1 is not. Because of that, item-1's
        // menu has no "Mark as unread", while item-2's menu ends with it.
        synchronized (server) {
            JsonArray read = new JsonArray();
            read.add(new JsonPrimitive("social-2"));
            server.state().getAsJsonObject("read").add("1001", read);
        }
        DetailActivity activity = open("home", "item-1");
        // "Share" appears twice, and choose() would pick the first of the two.
        assertEquals(Arrays.asList("Like", "Flip", "Share", "Save image", "Share", "Read later", "Open in browser", "Report"), titles(activity));
        choose(activity, "Report");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("flag") instanceof FLAlertDialogFragment);

        // With the debug menu on, "Debug" sits just before "Mark as unread" at the end of the
        // list.
        FlipboardManager.instance.showDebugMenu = true;
        List<String> titles = titles(open("home", "item-2"));
        assertEquals(Arrays.asList("Debug", "Mark as unread"), titles.subList(titles.size() - 2, titles.size()));
    }

    @Test
    public void markUnreadTellsTheServer() throws Exception {
        // The same JsonArray is placed in the server state, so the test can watch it empty once
        // the app reports the item unread.
        final JsonArray read = new JsonArray();
        read.add(new JsonPrimitive("social-1"));
        synchronized (server) {
            server.state().getAsJsonObject("read").add("1001", read);
        }
        DetailActivity activity = open("home", "item-1");
        // social-1 being in user 1001's read list is what makes item-1 load as read.
        assertTrue(activity.currentItem.isRead);

        choose(activity, "Mark as unread");
        // The local flag changes at once, but the server is told later, hence the wait below.
        assertFalse(activity.currentItem.isRead);
        waitFor(() -> {
            synchronized (server) {
                return read.size() == 0;
            }
        });
    }

    @Test
    public void readLaterAsksToSignInAndSavesOnceReadLaterActivityLinksAService() throws Exception {
        DetailActivity activity = open("home", "item-1");
        // With no read-later service set yet, this entry brings up the "read_later" prompt rather
        // than saving.
        choose(activity, "Read later");
        FLAlertDialogFragment dialog = (FLAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("read_later");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The positive button starts an activity for result with request code 1. Its intent is
        // then used to build ReadLaterActivity.
        assertEquals(1, request.requestCode);

        final ReadLaterActivity readLater = Robolectric.buildActivity(ReadLaterActivity.class, request.intent).setup().get();
        final ListView list = (ListView) readLater.findViewById(R.id.read_later_list);
        // The list fills from the server. Picking the second of its two rows sets twitter as the
        // read-later service and finishes with RESULT_OK.
        waitFor(() -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        assertTrue(readLater.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(readLater).getResultCode());
        assertEquals("twitter", user.getReadLaterService());

        // Passing RESULT_OK back to the detail screen is what sends the save. The saved record
        // names twitter as the service and item-1 as the oid.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        final JsonArray saved = server.user("1001").getAsJsonArray("saved");
        waitFor(() -> {
            synchronized (server) {
                return saved.size() == 1;
            }
        });
        JsonObject record = saved.get(0).getAsJsonObject();
        assertEquals("twitter", record.get("service").getAsString());
        assertEquals("item-1", record.get("oid").getAsString());
    }

    @Test
    public void openInBrowserViewsTheItemsFirstUrl() throws Exception {
        DetailActivity activity = open("home", "item-1");
        // The loaded urls are replaced so that the test controls which URL comes first.
        activity.currentItem.urls = Arrays.asList("http://first.test/a", "http://second.test/b");
        choose(activity, "Open in browser");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://first.test/a", intent.getDataString());
    }

    @Test
    public void theLikeEntryIsCheckedWhenTheItemIsLikedWithAnAccountForItsService() throws Exception {
        DetailActivity activity = open("home", "item-1");
        FLActionBarMenuItem like = activity.getFlipboardActionBar().getMenu().findMenuItem(1);
        activity.currentItem.setLiked(true);
        // The item is liked, but there is no account for its service yet, so the entry stays
        // unchecked.
        assertFalse(like.isChecked());

        signIn("flipboard", "1001");
        activity.currentItem.setLiked(false);
        activity.currentItem.setLiked(true);
        assertTrue(like.isChecked());
    }

    @Test
    public void aPriceTagOpensTheDetailScreenItsAccessAllowsAndNothingOffline() throws Exception {
        DetailActivity activity = open("home", "item-1");
        // A plain view carries the paywalled item as its tag, which is where the click handler
        // reads it from.
        View priceTag = new View(activity);
        priceTag.setTag(paywalled("paid-1"));

        // While the network is paused, the click starts nothing and shows the offline toast. The
        // network is resumed before the asserts so that the next click goes through.
        NetworkManager.instance.pause();
        activity.onPriceTagButtonClicked(priceTag);
        NetworkManager.instance.resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.network_offline), toast.getText().toString());

        // Online, paid-1 takes the first of the ten free places. The click opens another
        // DetailActivity for paid-1 in the "home" section.
        activity.onPriceTagButtonClicked(priceTag);
        ShadowActivity.IntentForResult metered = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailActivity.class.getName(), metered.intent.getComponent().getClassName());
        assertEquals("paid-1", metered.intent.getStringExtra("extra_current_item"));
        assertEquals("home", metered.intent.getStringExtra("sid"));

        // paid-2 to paid-10 fill the other nine of the FREE_ITEMS = 10 places, and each call
        // stores its id.
        for (int i = 2; i <= 10; i++) {
            assertEquals(MeteringHelper$AccessType.METERED, MeteringHelper.getAccessType(activity, paywalled("paid-" + i)));
        }
        // paid-11 finds 10 ids already stored, so its access is NONE. The click then opens
        // DetailActivityStayOnRotation instead.
        priceTag.setTag(paywalled("paid-11"));
        activity.onPriceTagButtonClicked(priceTag);
        assertEquals(DetailActivityStayOnRotation.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPaywalledItemPastTheMeterShowsTheMeterWhoseButtonsLeadToServiceLogin() throws Exception {
        // Fills the "ft" meter with paid-1 to paid-10, so any other "ft" item gets NONE.
        for (int i = 1; i <= 10; i++) {
            MeteringHelper.getAccessType(RuntimeEnvironment.getApplication(), paywalled("paid-" + i));
        }
        Section home = user.homeSection;
        // The items are loaded so that findItemById finds item-2. Making item-2 an "ft" item puts
        // it past the full meter.
        home.loadItems();
        home.findItemById("item-2").contentService = "ft";
        DetailActivity activity = open("home", "item-2");
        // With no access, the item text is hidden and the meter shows. The meter's sign-in view
        // carries the MeterView as its tag.
        assertEquals(View.GONE, activity.findViewById(R.id.detail_text).getVisibility());
        View signIn = activity.findViewById(R.id.meter_sign_in);
        MeterView meter = (MeterView) signIn.getTag();

        // Sign-in opens ServiceLoginActivity for "ft" from "paywall", records signIn as the exit
        // path and finishes the detail screen.
        signIn.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("ft", login.getStringExtra("service"));
        assertEquals("paywall", login.getStringExtra("extra_nav_from"));
        assertEquals(MeteringHelper$ExitPath.signIn, meter.exitPath);
        assertTrue(activity.isFinishing());

        // In developer mode, tapping the meter logo frees the meter: afterwards a new "ft" item,
        // paid-12, is METERED again, even though ten ids were stored before.
        FlipboardManager.instance.developerMode = true;
        open("home", "item-2").findViewById(R.id.meter_logo).performClick();
        assertEquals(MeteringHelper$AccessType.METERED, MeteringHelper.getAccessType(activity, paywalled("paid-12")));
    }
}
