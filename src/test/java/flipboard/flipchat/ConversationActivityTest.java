/*
 * Tests the single conversation screen through the chat fixture. In setUp, friend 1002 starts a
 * conversation with two messages for user 1001, its FLConversation is looked up through Flipchat,
 * and ConversationActivity is opened with createIntent's intent. The tests cover listing, read
 * receipts, sending text, live replies and leaving. They also cover how a sent feed item shows as
 * a card: an image card opens the item and a flip sheet, and an audio card observes the audio
 * manager only while attached.
 */
package flipboard.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.Image;
import flipboard.service.audio.FLAudioManager;
import flipboard.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    private Conversation bens;
    private FLConversation conversation;
    private ConversationActivity activity;

    @Before
    public void setUp() throws Exception {
        ChatFixture.start();
        bens = ChatFixture.conversationWithTwoMessages();
        // The chat SDK's conversation id is matched as a string.
        conversation = ChatFixture.first(Flipchat.findConversation(bens.getId().toString()));
        activity = Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.createIntent(RuntimeEnvironment.getApplication(), conversation)).setup().get();
    }

    /** Sends an item with a picture after the two messages and returns its card once shown. */
    private View sendItem(String id, String type) throws Exception {
        // A minimal item whose links and image point at the loopback address.
        FeedItem item = new FeedItem();
        item.id = id;
        item.type = type;
        item.title = "Item " + id;
        item.sourceURL = "http://127.0.0.1/" + id;
        item.image = new Image();
        item.image.largeURL = "http://127.0.0.1/" + id + ".jpg";
        // subscribe() starts the send; its result is not needed because the card is awaited in the
        // list.
        Flipchat.sendFeedItem(conversation, item).subscribe();
        // Waits for both the third message and a view holder at position 2, since the holder
        // exists only once the RecyclerView has laid out that row.
        TestServer.waitFor(() -> activity.adapter.getItemCount() == 3
                && activity.messageList.findViewHolderForAdapterPosition(2) != null);
        return activity.messageList.findViewHolderForAdapterPosition(2).itemView;
    }

    private String text(int position) {
        // Reads the adapter's own message list, not the views.
        return activity.adapter.messages.get(position).message;
    }

    @Test
    public void listsTheMessagesSendsTextAndShowsTheFriendsReplies() throws Exception {
        TestServer.waitFor(() -> activity.adapter.getItemCount() == 2);
        assertEquals("hello ana", text(0));
        assertEquals("lunch?", text(1));
        assertEquals("Ben Okafor", activity.conversationName.getText().toString());
        for (Message message : ChatFixture.friend.getMessages(bens)) {
            // Every one of the friend's messages must reach READ for 1001, which shows that
            // showing the conversation marks them read.
            TestServer.waitFor(() -> message.getRecipientStatus("1001") == Message.RecipientStatus.READ);
        }

        activity.inputField.setText("hi");
        activity.findViewById(R.id.conversation_send).performClick();
        // The input is cleared at once on send, before the message appears in the list.
        assertEquals("", activity.inputField.getText().toString());
        TestServer.waitFor(() -> activity.adapter.getItemCount() == 3);
        assertEquals("hi", text(2));
        // The text reached the friend's copy of the conversation, sent by 1001.
        assertEquals("hi", new String(bens.getLastMessage().getMessageParts().get(0).getData()));
        assertEquals("1001", bens.getLastMessage().getSender().getUserId());

        ChatFixture.friendSends(bens, "at noon");
        // A reply from the friend appears while the screen is open.
        TestServer.waitFor(() -> activity.adapter.getItemCount() == 4);
        assertEquals("at noon", text(3));
    }

    @Test
    public void leavingTheConversationClosesIt() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_leave_conversation);
        TestServer.waitFor(() -> activity.isFinishing());
        // Leaving finishes the activity and removes 1001 from the conversation's participants.
        assertFalse(bens.getParticipants().contains("1001"));
    }

    @Test
    public void anItemSentShowsAsItsCardThatOpensTheItemAloneAndFlipsIt() throws Exception {
        FeedItemViewImage card = (FeedItemViewImage) sendItem("coast-1", "image");
        assertEquals("coast-1", card.feedItem.id);
        card.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen gets this item's id as the first entry of its id array.
        assertEquals("coast-1", started.getStringArrayExtra("extra_item_ids")[0]);

        card.findViewById(R.id.feed_item_flip).performClick();
        // The card's flip button opens the activity's bottom sheet.
        assertTrue(activity.bottomSheet.isSheetShowing());
    }

    @Test
    public void anAudioCardFollowsThePlayerOnlyWhileItIsShown() throws Exception {
        assertTrue(sendItem("rain-1", "audio") instanceof FeedItemViewAudio);
        assertTrue(FLAudioManager.instance.hasObservers());

        ((ViewGroup) activity.messageList.getParent()).removeView(activity.messageList);
        assertFalse(FLAudioManager.instance.hasObservers());
    }
}
