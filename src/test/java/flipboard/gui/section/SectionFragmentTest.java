/*
 * Robolectric tests that drive the section screen against a local content server started before
 * each test, then assert on page titles, started intents, toasts, dialogs and the server's stored
 * JSON. Tests that need their own content reset the server with a seed that adds one section, then
 * open that section by its remote id through SectionTesting.open. Loading and server calls finish
 * off the main thread, so tests alternate idling the main looper with short sleeps before
 * asserting, through awaitLoaded, waitFor or bounded loops. The helpers in the middle build a
 * magazine whose cover is a post, and read the posts' action bars and the cover's item title.
 */
package flipboard.gui.section;

import static flipboard.gui.section.SectionTesting.open;
import static flipboard.gui.section.SectionTesting.titlesShown;
import static flipboard.testing.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;

import contentserver.ContentServer;

import flipboard.activities.DetailActivity;
import flipboard.activities.ItemShareOptionsFragment;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.app.R;
import flipboard.gui.FollowButton;
import flipboard.gui.item.HomeFeedCoverView;
import flipboard.gui.item.ImageDetailTabletView;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FeedItem;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.testing.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionFragmentTest {
    /**
     * Remote id of the magazine that openMagazine seeds; the follow test also expects this exact
     * string as the serviceUserid the server records.
     */
    private static final String MAGAZINE = "flipboard/magazine%2F77";
    /**
     * A new server for each test; tests reset its seed, add items and read its sections and users,
     * and they lock on it whenever they touch that JSON from the test thread.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void launcherShowsHomeSectionTitleAndFirstPageItems() throws Exception {
        // A null sid opens the launcher's home tab, whose first page is the cover, so item titles
        // are read only after flipNext reaches the second page.
        SectionFragment fragment = open(null);
        SectionPage page = (SectionPage) fragment.flipView.getCurrentView();
        assertEquals("Cover Stories", page.header.getCompositeToolbar().currentToolbar.getTitle().toString());
        assertTrue("the home section's first page is its cover", page.getChildAt(1) instanceof HomeFeedCoverView);
        fragment.flipView.flipNext();
        assertEquals(Arrays.asList("Tide pools return after the storm", "A slow guide to sourdough", "City council votes on bike lanes"), titlesShown(fragment));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tappingAnItemEvenOnATabletOpensTheDetailScreenOnItWhereASwipeShowsTheSectionsNextItem() throws Exception {
        SectionFragment fragment = open(null);
        fragment.flipView.flipNext();
        ((SectionPage) fragment.flipView.getCurrentView()).getChildAt(2).performClick();
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("item-2", opened.getStringExtra("extra_current_item"));
        // The detail screen receives the ids of every item in the section, not just the ones on
        // this page, which is why a swipe can move on to the section's next item.
        assertEquals(fragment.section.items.size(), opened.getStringArrayExtra("extra_item_ids").length);

        // Robolectric only records the started intent, so the detail activity is built from that
        // intent by hand.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.detail_title);
        assertEquals("A slow guide to sourdough", title.getText().toString());
        swipeLeft(detail);
        assertEquals("City council votes on bike lanes", title.getText().toString());
    }

    /**
     * A leftward drag at y 300 over 20 ms: down at x 300, move to 200, up at 100, which the detail
     * screen takes as a request for the next item.
     */
    private static void swipeLeft(DetailActivity detail) {
        long time = SystemClock.uptimeMillis();
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 300, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void anAlbumOpensAtItsFirstPhotoWhereASwipeShowsTheNextWithoutThePlayButtonAndAnEmptyOneOpensNothing() throws Exception {
        // The first seeded item is an album with no items and the second an album holding a video
        // and then an image, so items.get(0) is the empty one.
        server.reset(SectionTesting.seedWithSection("trip", "Trip", "[{\"id\":\"none\",\"type\":\"album\",\"items\":[]},{\"id\":\"album\",\"type\":\"album\",\"title\":\"Harbor\","
                + "\"items\":[{\"id\":\"clip\",\"type\":\"video\",\"title\":\"Clip\"},{\"id\":\"photo\",\"type\":\"image\",\"title\":\"Photo\"}]}]", null));
        SectionFragment fragment = open("trip");
        TOCSectionPreview.openItem(fragment.getActivity(), fragment.section, fragment.section.items.get(0), null);
        // Opening the empty album starts no activity, so the shadow has nothing to return.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
        // Item views are tagged with their FeedItem, so the album's view is found by its model
        // object.
        fragment.flipView.getCurrentView().findViewWithTag(fragment.section.items.get(1)).performClick();
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The album opens at its first child, the video clip, not at the album itself.
        assertEquals("clip", opened.getStringExtra("extra_current_item"));

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        ImageDetailTabletView view = (ImageDetailTabletView) detail.findViewById(R.id.detail_image);
        // The play button shows for the video; after the swipe moves to the image it must be GONE.
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_detail_play).getVisibility());
        swipeLeft(detail);
        assertEquals("Photo", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.image_detail_play).getVisibility());
    }

    @Test
    public void flippingForwardShowsTheNextItemsAndMorePagesLoadNearTheEnd() throws Exception {
        SectionFragment fragment = open(null);
        // Page count after the first load; the final assertion needs it to grow, which shows more
        // pages were appended near the end.
        int loaded = fragment.flipView.getFlippableViews().size();
        // A drag of -300 moves the finger up, which flips forward one page; idling after each
        // swipe lets the flip settle and any load request post.
        SectionTesting.swipe(fragment.flipView, -300);
        shadowOf(Looper.getMainLooper()).idle();
        SectionTesting.swipe(fragment.flipView, -300);
        shadowOf(Looper.getMainLooper()).idle();
        // Two forward flips from page 0 end at index 2.
        assertEquals(2, fragment.currentPageIndex);
        assertEquals("Why night trains are back", titlesShown(fragment).get(0));
        assertTrue(fragment.flipView.getFlippableViews().size() > loaded);
    }

    @Test
    public void scrubberShowsThePositionAndItsLabelsJump() throws Exception {
        SectionFragment fragment = open(null);
        SeekBar bar = (SeekBar) fragment.getView().findViewById(R.id.scrubber_seek_bar);
        TextView last = (TextView) fragment.getView().findViewById(R.id.scrubber_right_label);
        fragment.flipView.flipNext();
        // The seek bar's progress is the zero-based page index, so one flip gives 1.
        assertEquals(1, bar.getProgress());

        int pages = fragment.flipView.getFlippableViews().size();
        // The right label shows the page count, while tapping it jumps to the zero-based last
        // index: with 5 pages the label reads "5" and the index becomes 4.
        assertEquals(String.valueOf(pages), last.getText().toString());
        last.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pages - 1, fragment.currentPageIndex);
        assertEquals(pages - 1, bar.getProgress());

        fragment.getView().findViewById(R.id.scrubber_left_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragment.currentPageIndex);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void refreshShowsNewItemsFromTheServerAndSaysSo() throws Exception {
        SectionFragment fragment = open(null);
        // The item is added after the screen has loaded, so only a refresh can bring it in.
        server.addItems("home", "[{\"id\":\"item-new\",\"type\":\"post\",\"title\":\"Harbor lights switched back on\"}]");
        SectionPage page = (SectionPage) fragment.flipView.getCurrentView();
        // The titled toolbar item starts the refresh; awaitLoaded then waits for the scrubber
        // spinner to go.
        page.header.getCompositeToolbar().currentToolbar.getMenu().performIdentifierAction(R.id.action_toolbar_titled_item, 0);
        SectionTesting.awaitLoaded(fragment);
        fragment.flipView.flipNext();
        // The new item comes first on the page after the cover.
        assertEquals("Harbor lights switched back on", titlesShown(fragment).get(0));
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadSaysSoAndClosingTheMessageLoadsAgain() throws Exception {
        // No section "nowhere" is seeded, so loading fails, shows the section_load_error dialog
        // and schedules a retry in pendingRefresh.
        SectionFragment fragment = open("nowhere");
        FLAlertDialogFragment message = (FLAlertDialogFragment) fragment.getFragmentManager().findFragmentByTag("section_load_error");
        TimerTask retry = fragment.manager.pendingRefresh;
        assertNotNull(retry);
        message.dismiss();
        SectionTesting.awaitLoaded(fragment);
        // TimerTask.cancel returns true only when it stops a pending run, so false shows that
        // dismissing the message left nothing of this retry pending; the reload that followed
        // failed again and scheduled a new task.
        assertFalse("the scheduled retry is cancelled", retry.cancel());
        assertNotSame("and the section loaded again, failing again", retry, fragment.manager.pendingRefresh);
    }

    @Test
    public void emptySectionShowsNoPages() throws Exception {
        // An empty item list yields no pages, the empty-section view, and "0" on the scrubber's
        // right label.
        server.reset(SectionTesting.seedWithSection("quiet", "Quiet", "[]", null));
        SectionFragment fragment = open("quiet");
        assertTrue(fragment.flipView.getFlippableViews().isEmpty());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.section_empty).getVisibility());
        assertEquals("0", ((TextView) fragment.getView().findViewById(R.id.scrubber_right_label)).getText().toString());
    }

    @Test
    public void aSectionWithACoverOpensOnItAndItsButtonsShareAndFlipTheSection() throws Exception {
        // Three stories, and then coverItemId is set on the stored section under the server's
        // lock, so the server already holds it when the screen opens.
        server.reset(SectionTesting.seedWithSection("mag", "Our Magazine", SectionTesting.stories(3), null));
        synchronized (server) {
            server.section("mag").addProperty("coverItemId", "story-2");
        }
        SectionFragment fragment = open("mag");
        View cover = fragment.flipView.getCurrentView();
        assertEquals("Our Magazine", ((TextView) cover.findViewById(R.id.cover_title)).getText().toString());
        SectionTabletActivity activity = (SectionTabletActivity) fragment.getActivity();
        cover.findViewById(R.id.cover_share).performClick();
        // The share options appear asynchronously; up to 250 rounds of 20 ms sleep plus a
        // main-looper idle give about 5 s, and if the fragment never appears, options stays null
        // and the next line throws.
        ItemShareOptionsFragment options = null;
        for (int i = 0; i < 250 && options == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            options = (ItemShareOptionsFragment) activity.getSupportFragmentManager().findFragmentByTag("item_share_options");
        }
        // The cover's share button shares the section itself, so the item has type "section" and a
        // URL containing "/s/".
        assertEquals("section", options.item.type);
        assertTrue(options.item.sourceURL.contains("/s/"));

        cover.findViewById(R.id.cover_flip).performClick();
        // The same bounded polling waits for the flip bottom sheet, then asserts it in case the
        // loop ran out.
        for (int i = 0; i < 250 && !activity.bottomSheet.isSheetShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.bottomSheet.isSheetShowing());
    }

    /** The screen of a magazine whose cover is its first post; the second post has no flip button. */
    private SectionFragment openMagazine() throws Exception {
        // Shared opening of each post's JSON; each item appends its own fields and closing brace.
        // Post a gets a source URL, a share link, 2 comments and 4 likes; post b gets 1 comment.
        String post = "{\"type\":\"post\",\"service\":\"flipboard\",\"canLike\":true,\"canReply\":true,";
        server.reset(SectionTesting.seedWithSection(MAGAZINE, "Our Magazine", "[" + post + "\"id\":\"a\",\"title\":\"Apples\",\"sourceURL\":\"http://a.test\",\"canShareLink\":true,"
                + "\"commentary\":{\"commentCount\":2,\"likeCount\":4}}," + post + "\"id\":\"b\",\"title\":\"Bees\",\"commentary\":{\"commentCount\":1}}]", null));
        synchronized (server) {
            server.section(MAGAZINE).addProperty("coverItemId", "a");
        }
        return open(MAGAZINE);
    }

    /** The action bars of the posts on the page shown. */
    private static List<ItemActionBar> bars(SectionFragment fragment) {
        // Walks only the page's direct children and skips any that are not PostItemView, so index
        // 0 is the first post in child order.
        List<ItemActionBar> bars = new ArrayList<>();
        SectionPage page = (SectionPage) fragment.flipView.getCurrentView();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof PostItemView) {
                bars.add(((PostItemView) page.getChildAt(i)).actionBar);
            }
        }
        return bars;
    }

    private static String coverItemTitle(SectionFragment fragment) {
        // Reads from the page being shown, so callers must be on the cover page first.
        return ((TextView) fragment.flipView.getCurrentView().findViewById(R.id.cover_item_title)).getText().toString();
    }

    @Test
    public void eachPostHasAnActionBarWithItsCountsCommentsAndFlipSheet() throws Exception {
        SectionFragment fragment = openMagazine();
        // The page after the cover holds both posts; comment and flip actions below are checked on
        // post a's bar.
        fragment.flipView.flipNext();
        List<ItemActionBar> bars = bars(fragment);
        // Counts read "2 comments, 4 likes" and "1 comment": singular for one, and no likes part
        // for post b, whose commentary has no like count.
        assertEquals("2 comments, 4 likes", bars.get(0).activityText.getText().toString());
        assertEquals("1 comment", bars.get(1).activityText.getText().toString());
        assertEquals(View.GONE, bars.get(1).flipButton.getVisibility());
        assertEquals("no topic, no pill", View.GONE, bars.get(0).relatedTopic.getVisibility());

        SectionTabletActivity activity = (SectionTabletActivity) fragment.getActivity();
        bars.get(0).commentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced buttons take clicks again
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialCardActivity.class.getName(), card.getComponent().getClassName());
        // The comment button opens the social card on the bar's own item, "a".
        assertEquals("a", card.getStringExtra("extra_current_item"));
        bars.get(0).flipButton.performClick();
        waitFor(() -> activity.bottomSheet.isSheetShowing());

        // a bar bound to another item follows that item's counts alone
        FeedItem first = (FeedItem) bars.get(0).flipButton.getTag();
        bars.get(0).bind(fragment.section, (FeedItem) bars.get(1).flipButton.getTag());
        // A comment added to the old item must not reach the rebound bar, which still shows b's "1
        // comment".
        first.addCommentOnUIThread("late");
        assertEquals("1 comment", bars.get(0).activityText.getText().toString());
    }

    @Test
    public void followFollowsTheSectionOnTheServerAndASecondTapUnfollows() throws Exception {
        SectionFragment fragment = openMagazine();
        FollowButton follow = ((SectionPage) fragment.flipView.getCurrentView()).header.getCompositeToolbar().getFollowButton();
        // Live reference into user 1001's JSON on the server; the waits read it under the server's
        // lock because server threads change it.
        JsonArray following = server.user("1001").getAsJsonArray("following");
        follow.performClick();
        // The label changes at once, before the server confirms; waitFor then checks that the
        // server recorded exactly one follow, of this magazine.
        assertEquals("Following", follow.getText().toString());
        waitFor(() -> {
            synchronized (server) {
                return following.size() == 1 && following.get(0).getAsJsonObject().get("serviceUserid").getAsString().equals(MAGAZINE);
            }
        });
        // The second tap unfollows, and the server's following array must end empty.
        follow.performClick();
        assertEquals("Follow", follow.getText().toString());
        waitFor(() -> {
            synchronized (server) {
                return following.size() == 0;
            }
        });
    }

    @Test
    public void shareAndRefreshWorkOnAPageBuiltAgain() throws Exception {
        SectionFragment fragment = open(null);
        View first = fragment.flipView.getCurrentView();
        // Jumping to the last page and back makes the flip view build page 0 again, which
        // assertNotSame confirms; the menu actions then run against the rebuilt page's header.
        fragment.getView().findViewById(R.id.scrubber_right_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.scrubber_left_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SectionPage page = (SectionPage) fragment.flipView.getCurrentView();
        assertNotSame(first, page);

        Menu menu = page.header.getCompositeToolbar().currentToolbar.getMenu();
        // The overflow item opens the share options; the titled item then refreshes and must still
        // toast "Refreshed".
        menu.performIdentifierAction(R.id.action_toolbar_overflow_item, 0);
        waitFor(() -> fragment.getFragmentManager().findFragmentByTag("item_share_options") != null);
        menu.performIdentifierAction(R.id.action_toolbar_titled_item, 0);
        SectionTesting.awaitLoaded(fragment);
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeCoverShowsTheChosenPostOnTheCoverPageAlsoAfterARefresh() throws Exception {
        SectionFragment fragment = openMagazine();
        assertEquals("Apples", coverItemTitle(fragment));
        // The cover model before the change; the wait below requires a different object, which
        // shows the section reloaded.
        FeedItem localCover = fragment.section.coverItem;
        fragment.flipView.flipNext();
        // Share action on the second bar, post b.
        bars(fragment).get(1).findViewById(R.id.item_action_share).performClick();
        waitFor(() -> fragment.getFragmentManager().findFragmentByTag("item_share_options") != null);
        ItemShareOptionsFragment options = (ItemShareOptionsFragment) fragment.getFragmentManager().findFragmentByTag("item_share_options");
        ListView list = ((AlertDialog) options.getDialog()).getListView();
        // Finds the "Make cover" row by its text and clicks it through the list's shadow.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals("Make cover")) {
                shadowOf(list).performItemClick(i);
            }
        }
        // Waits until the server stores b as the section's coverItemId.
        waitFor(() -> {
            synchronized (server) {
                return server.section(MAGAZINE).get("coverItemId").getAsString().equals("b");
            }
        });
        // Flips back to the cover page so coverItemTitle reads it.
        fragment.flipView.flipTo(0);
        // the section's refresh, once the server has the new cover, keeps it
        waitFor(() -> fragment.section.coverItem != localCover && coverItemTitle(fragment).equals("Bees"));

        ((SectionPage) fragment.flipView.getCurrentView()).header.getCompositeToolbar().currentToolbar.getMenu().performIdentifierAction(R.id.action_toolbar_titled_item, 0);
        // A manual refresh afterwards must still show "Bees" on the cover.
        SectionTesting.awaitLoaded(fragment);
        assertEquals("Bees", coverItemTitle(fragment));
    }
}
