package flipboard.flipchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.layer.sdk.messaging.Conversation;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonSerializationWrapper;
import flipboard.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {
    private InboxFragment inbox;

    @Before
    public void setUp() throws Exception {
        ChatFixture.start();
        FlipboardActivity host = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        inbox = new InboxFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, inbox).commitNow();
    }

    /** The text of the inbox's first row. */
    private String topRowText() {
        ConversationsAdapter$TextPreviewConversationViewHolder row = (ConversationsAdapter$TextPreviewConversationViewHolder)
                inbox.conversationList.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.name.getText() + ": " + row.lastMessage.getText();
    }

    @Test
    public void showsTheConversationWithItsLastMessageLiveAndOpensIt() throws Exception {
        Conversation bens = ChatFixture.conversationWithTwoMessages();
        TestServer.waitFor(() -> "Ben Okafor: lunch?".equals(topRowText()));
        assertEquals(bens.getId().toString(), inbox.adapter.conversations.get(0).id);

        ChatFixture.friendSends(bens, "at noon");
        TestServer.waitFor(() -> "Ben Okafor: at noon".equals(topRowText()));

        inbox.conversationList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(inbox.getActivity()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        FLConversation opened = JsonSerializationWrapper.fromJson(started.getStringExtra("conversation"), FLConversation.class);
        assertEquals(bens.getId().toString(), opened.id);
    }
}
