/*
 * Robolectric tests for the social card shown for the first item of the home section, run against
 * a local content server whose comments for social-1 start with two entries. setUp opens the card
 * through SocialHelper and keeps the fragment found under the social_card tag. comments() reads
 * the server's stored comments, reply() returns the reply field, and send() presses the send
 * button. The tests change server state for user 1001 to force an ended session, a refused post or
 * offline sending, then check the dialog, login screen or stored data that results. Results that
 * arrive asynchronously are awaited with waitFor.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static flipboard.testing.TestServer.signIn;
import static flipboard.testing.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;

import contentserver.ContentServer;

import flipboard.app.R;
import flipboard.gui.CommentaryList;
import flipboard.gui.FLMentionEditText;
import flipboard.io.NetworkManager;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.model.FeedItem;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.testing.TestServer;
import flipboard.toolbox.usage.UsageEvent$SocialCardNavFrom;
import flipboard.util.SocialHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialCardFragmentTest {
    private ContentServer server;
    private FlipboardActivity activity;
    private SocialCardFragment card;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // SocialHelper keeps the manager of the first test; it acts for this test's user.
        SocialHelper.manager.user = FlipboardManager.instance.user;
        activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        Section section = new Section("home", null, null, null, false);
        // The test relies on loadItems filling section.items, so that index 0 exists.
        section.loadItems();
        FeedItem item = section.items.get(0);
        SocialHelper.showSocialCard(activity, section, item, item, UsageEvent$SocialCardNavFrom.layout_button);
        // Draining the main looper runs the pending fragment transaction, so findFragmentByTag can
        // find the card.
        shadowOf(Looper.getMainLooper()).idle();
        card = (SocialCardFragment) activity.getSupportFragmentManager().findFragmentByTag("social_card");
    }

    private JsonArray comments() {
        // Reads the comments while holding the server's lock, as the other reads and writes of
        // server state here do.
        synchronized (server) {
            return server.state().getAsJsonObject("comments").getAsJsonArray("social-1");
        }
    }

    private FLMentionEditText reply() {
        return (FLMentionEditText) card.getView().findViewById(R.id.social_card_edit_text_reply);
    }

    private void send() {
        card.getView().findViewById(R.id.social_card_send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheStoredCommentsAndPostsAReplyWithAMention() throws Exception {
        final CommentaryList list = (CommentaryList) card.getView().findViewById(R.id.social_card_comments);
        // The card must load the two stored comments before the test goes on.
        waitFor(() -> list.getAdapter().getCount() == 2);

        signIn("flipboard", "1001");
        FLMentionEditText reply = reply();
        reply.setText("hello @b");
        // The cursor is moved to the end and the last letter is typed with append, so the field
        // treats "@be" as a mention in progress and looks up suggestions; one match is expected.
        reply.setSelection(reply.length());
        reply.append("e");
        waitFor(() -> reply.getAdapter().getCount() == 1);
        reply.showDropDown();
        // Committing the first completion replaces the partial mention with the full name plus a
        // trailing space.
        reply.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("hello @ben ", reply.getStrippedText());
        send();

        waitFor(() -> comments().size() == 3);
        String comment = comments().get(2).toString();
        assertTrue(comment.contains("hello @ben"));
        // The stored comment must hold the mention text and 1002, so the server received the
        // mention's id along with the text.
        assertTrue(comment.contains("1002"));
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void sendingWithoutAnAccountAsksToSignInAndKeepsTheText() {
        // No signIn in this test, so sending should open the dialog tagged login, keep the typed
        // text, and post nothing, leaving the count at two.
        reply().setText("first!");
        send();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login"));
        assertEquals("first!", reply().getText().toString());
        assertEquals(2, comments().size());
    }

    @Test
    public void anEndedSessionOpensTheServiceLogin() throws Exception {
        signIn("flipboard", "1001");
        synchronized (server) {
            // With the relogin flag set on the user, the card is expected to start
            // ServiceLoginActivity for the card's service instead of posting.
            server.user("1001").addProperty("relogin", true);
        }
        reply().setText("again");
        send();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("flipboard", login.getStringExtra("service"));
    }

    @Test
    public void aReplyTheServerRefusesShowsTheError() throws Exception {
        signIn("flipboard", "1001");
        synchronized (server) {
            // Replacing the stored uid makes the post fail, and the failure should appear as an
            // error dialog.
            server.user("1001").addProperty("uid", "gone");
        }
        reply().setText("lost?");
        send();
        // The card is itself a dialog, so the wait ignores it and waits for a newer, different
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != card.getDialog());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.error_posting_social_interaction), message.getText().toString());
    }

    @Test
    public void theCardOfAnItemThatWrapsAnotherShowsTheWrappedItemsComments() throws Exception {
        card.dismiss();
        FeedItem wrapper = new FeedItem();
        wrapper.id = "shared-1";
        wrapper.type = "status";
        // The wrapper refers to the card's original item; its card should show that wrapped item's
        // two comments.
        wrapper.refersTo = card.secondaryItem;
        SocialHelper.showSocialCard(activity, card.section, wrapper, wrapper, UsageEvent$SocialCardNavFrom.layout_button);
        shadowOf(Looper.getMainLooper()).idle();
        SocialCardFragment wrapped = (SocialCardFragment) activity.getSupportFragmentManager().findFragmentByTag("social_card");
        CommentaryList list = (CommentaryList) wrapped.getView().findViewById(R.id.social_card_comments);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void offlineSendShowsTheNetworkMessage() throws Exception {
        signIn("flipboard", "1001");
        reply().setText("no network");
        // FlapClient keeps the HTTP client of the first test; it is rebuilt on this test's one.
        Field network = FlapClient.class.getDeclaredField("network");
        network.setAccessible(true);
        // The field is static, so the object passed to set is null.
        network.set(null, null);
        // The manager is a shared instance, so the pause is undone in finally; otherwise later
        // tests would run with the network paused.
        NetworkManager.instance.pause();
        try {
            send();
            // Waits for a dialog that is showing and is not the card itself.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog() != card.getDialog());
        } finally {
            NetworkManager.instance.resume();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.network_unavailable_message), message.getText().toString());
    }

    @Test
    public void mutingTheAuthorStoresItForTheUser() throws Exception {
        // Opens the mute dialog directly with a null argument, then idles the looper so its
        // fragment is added under the mute tag.
        card.showMuteDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        FLAlertDialogFragment dialog = (FLAlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mute");
        // Confirms through the dialog's listener instead of clicking a button.
        dialog.listener.onPositiveClick(dialog);
        // Passes once user 1001's stored state data lists both expected entries under
        // mutedAuthors. The JSON is turned into text and searched, so the order and nesting of the
        // entries do not matter.
        waitFor(() -> {
            synchronized (server) {
                String muted = String.valueOf(server.user("1001").getAsJsonObject("state").getAsJsonObject("data").get("mutedAuthors"));
                return muted.contains("\"desk1\"") && muted.contains("loudposter");
            }
        });
    }
}
