/*
 * Drives SocialHelper against the seeded server through a live FlipboardActivity. It covers like
 * and unlike, the sign-in prompt without an account, an offline like, sharing by email, muting an
 * author from item options, and the offer after a first like on a service to follow its company
 * account. setUp signs in 1001 and points SocialHelper's manager at the current user. It then
 * loads the "home" section and uses its first item. Server state is read under the server object's
 * monitor, and waitFor idles the main looper until a condition holds.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static flipboard.testing.TestServer.signIn;
import static flipboard.testing.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import contentserver.ContentServer;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.io.NetworkManager;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.testing.TestServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialHelperTest {
    private ContentServer server;
    private FlipboardActivity activity;
    private Section section;
    private FeedItem item;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // SocialHelper keeps the manager of the first test; it acts for this test's user.
        SocialHelper.manager.user = FlipboardManager.instance.user;
        activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        section = new Section("home", null, null, null, false);
        section.loadItems();
        item = section.items.get(0);
    }

    /**
     * Returns the ids that liked "social-1" on the server; null until the first like creates the
     * list.
     */
    private JsonArray likes() {
        synchronized (server) {
            return server.state().getAsJsonObject("likes").getAsJsonArray("social-1");
        }
    }

    private String mutedAuthors() {
        synchronized (server) {
            return String.valueOf(server.user("1001").getAsJsonObject("state").getAsJsonObject("data").get("mutedAuthors"));
        }
    }

    @Test
    public void likeIsCountedByTheServerAndUnlikeTakesItBack() throws Exception {
        // Linking a flipboard account is what lets toggleLike proceed; without it a sign-in prompt
        // appears instead.
        signIn("flipboard", "1001");
        final int before = item.commentary.likeCount;
        SocialHelper.toggleLike(item, activity, section);
        // isLiked changes at once, while the server list and likeCount are awaited separately.
        assertTrue(item.isLiked());
        waitFor(() -> likes() != null && likes().contains(new JsonPrimitive("1001")));
        waitFor(() -> item.commentary.likeCount == before + 1);

        SocialHelper.toggleLike(item, activity, section);
        assertFalse(item.isLiked());
        // Unliking removes the id and returns the count to its starting value.
        waitFor(() -> !likes().contains(new JsonPrimitive("1001")) && item.commentary.likeCount == before);
    }

    @Test
    public void likeWithoutAnAccountAsksToSignInFirst() {
        // setUp links no account, so the like stops at a "login" dialog and the item stays
        // unliked.
        SocialHelper.toggleLike(item, activity, section);
        shadowOf(Looper.getMainLooper()).idle();
        FLAlertDialogFragment prompt = (FLAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login");
        assertNotNull(prompt);
        assertFalse(item.isLiked());
        // Accepting the prompt starts ServiceLoginActivity for the "flipboard" service.
        prompt.listener.onPositiveClick(prompt);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("flipboard.activities.ServiceLoginActivity", login.getComponent().getClassName());
        assertEquals("flipboard", login.getStringExtra("service"));
    }

    @Test
    public void offlineLikeShowsTheErrorAndLeavesTheItem() {
        signIn("flipboard", "1001");
        // The network is resumed in finally so later tests have it even if toggleLike throws. The
        // item must stay unliked and a toast must be shown.
        NetworkManager.instance.pause();
        try {
            SocialHelper.toggleLike(item, activity, section);
        } finally {
            NetworkManager.instance.resume();
        }
        assertFalse(item.isLiked());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareByEmailSendsTitleAndShortLink() throws Exception {
        item.image = null;
        SocialHelper.shareViaEmail(activity, item, section);
        // The chooser is started asynchronously, so the test waits until an activity has been
        // started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(item.title));
        String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.contains(server.baseUrl() + "/s/"));
        // The body carries the server's short link under /s/ rather than the item's source URL.
        assertFalse(text.contains(item.sourceURL));
    }

    @Test
    public void theAlwaysPresentMuteEntryOfAMagazineItemMutesEverywhere() throws Exception {
        Section magazine = new Section("flipboard/magazine%2F501", "Weekend Reads", "flipboard", null, false);
        FeedSectionLink author = new FeedSectionLink();
        author.username = item.authorUsername;
        // The author's username is copied from the item, so muting targets the item's own author.
        SocialHelper.showItemOptions(activity, magazine, author, item, null);
        shadowOf(Looper.getMainLooper()).idle();
        FLAlertDialogFragment options = (FLAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choose");
        // The magazine-scoped entry comes first, the always-present one second.
        options.listener.onItemClick(options, 1);
        // Idling shows the confirmation dialog tagged "mute" that the chosen entry opens.
        shadowOf(Looper.getMainLooper()).idle();
        FLAlertDialogFragment mute = (FLAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mute");
        mute.listener.onPositiveClick(mute);
        // The muted authors must include "desk1" and hold no sectionId, so the mute is not tied to
        // the magazine.
        waitFor(() -> mutedAuthors().contains("\"desk1\""));
        assertFalse(mutedAuthors().contains("sectionId"));
    }

    @Test
    public void aFirstLikeOnAServiceOffersToFollowItsCompanyAccount() throws Exception {
        signIn("twitter", "tw-1001");
        // Waiting first ensures the twitter config has a company account id when the like runs.
        waitFor(() -> FlipboardManager.instance.getConfigService("twitter").flipboardCompanyAccountUserId != null);
        item.service = "twitter";
        SocialHelper.toggleLike(item, activity, section);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("followFlipboardDialog") != null);
        FLAlertDialogFragment prompt = (FLAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("followFlipboardDialog");
        prompt.listener.onPositiveClick(prompt);
        // Accepting the offer must add "tw-company" to the server's following list for user 1001.
        waitFor(() -> {
            synchronized (server) {
                return String.valueOf(server.user("1001").get("following")).contains("tw-company");
            }
        });
    }
}
