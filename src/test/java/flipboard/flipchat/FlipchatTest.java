/*
 * Tests Flipchat's static helpers with the fixture signed in. The chat SDK's change types map one
 * to one onto Change types. The inbox filter keeps a conversation only when it has a last message
 * and exactly one other participant. A sent feed item is checked both in the returned FLMessage
 * and in the friend's copy of the conversation.
 */
package flipboard.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import flipboard.model.FeedItem;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipchatTest {

    @Before
    public void setUp() throws Exception {
        ChatFixture.start();
    }

    @Test
    public void chatServiceChangeTypesMapToChangeTypes() {
        assertEquals(Change.Type.INSERT, Flipchat.toChangeType(LayerChange.Type.INSERT));
        assertEquals(Change.Type.UPDATE, Flipchat.toChangeType(LayerChange.Type.UPDATE));
        assertEquals(Change.Type.DELETE, Flipchat.toChangeType(LayerChange.Type.DELETE));
    }

    @Test
    public void inboxKeepsConversationsWithALastMessageAndOneOtherParticipant() {
        FLConversation conversation = new FLConversation();
        conversation.participants = Arrays.asList(FLParticipant.me(), new FLParticipant("1002", "Ben", null, null));
        // Without a last message, even an insert is dropped.
        assertFalse(Flipchat.conversationChangeFilter.call(new Change<>(Change.Type.INSERT, conversation)));
        conversation.lastMessage = new FLMessage();
        // Once a last message is set, a conversation of the user and one friend passes.
        assertTrue(Flipchat.conversationChangeFilter.call(new Change<>(Change.Type.UPDATE, conversation)));
        conversation.participants = Arrays.asList(FLParticipant.me(), new FLParticipant("1002", "Ben", null, null),
                new FLParticipant("2001", "Carla", null, null));
        // A third participant makes it a group, and the filter drops it.
        assertFalse(Flipchat.conversationChangeFilter.call(new Change<>(Change.Type.UPDATE, conversation)));
    }

    @Test
    public void anItemSentGoesToTheConversationAsItsLastMessage() throws Exception {
        Conversation bens = ChatFixture.conversationWithTwoMessages();
        FLConversation conversation = ChatFixture.first(Flipchat.findConversation(bens.getId().toString()));
        assertEquals("lunch?", conversation.lastMessage.message);
        // getOnlyOtherParticipant gives the friend, whose name comes from the seeded users.
        assertEquals("Ben Okafor", conversation.getOnlyOtherParticipant().name);

        FeedItem item = new FeedItem();
        item.id = "sourdough-1";
        item.type = "post";
        item.title = "A slow guide to sourdough";
        // The first value of the send observable is the sent message.
        FLMessage sent = ChatFixture.first(Flipchat.sendFeedItem(conversation, item));

        assertEquals("A slow guide to sourdough", sent.feedItem.title);
        assertEquals("1001", sent.sender.id);
        // The passed conversation object itself gets the sent message as lastMessage.
        assertEquals(sent, conversation.lastMessage);
        Message received = bens.getLastMessage();
        assertEquals(sent.id, received.getId().toString());
        // The item travels as a single part of type flipboard/item whose data contains its title.
        assertEquals("flipboard/item", received.getMessageParts().get(0).getMimeType());
        assertTrue(new String(received.getMessageParts().get(0).getData()).contains("A slow guide to sourdough"));
    }
}
