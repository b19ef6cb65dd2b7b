/*
 * Opens the inbox as the launcher does. It clicks tab_inbox on SectionTabletActivity, builds
 * InboxActivity from the started intent and takes the fragment in android.R.id.content. It then
 * checks that the friend's conversation shows with its last message, updates live, and opens
 * ConversationActivity when tapped.
 */
package flipboard.flipchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.layer.sdk.messaging.Conversation;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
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
        // The launcher's inbox button opens the inbox.
        SectionTabletActivity launcher = Robolectric.buildActivity(SectionTabletActivity.class).setup().get();
        launcher.findViewById(R.id.tab_inbox).performClick();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        InboxActivity host = Robolectric.buildActivity(InboxActivity.class, opened).setup().get();
        inbox = (InboxFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The text of the inbox's first row. */
    private String topRowText() {
        // The holder is null until the list has laid out row 0, so topRowText returns null and
        // waitFor keeps polling.
        ConversationsAdapter$TextPreviewConversationViewHolder row = (ConversationsAdapter$TextPreviewConversationViewHolder)
                inbox.conversationList.findViewHolderForAdapterPosition(0);
        // Joins the name and last message as "name: message".
        return row == null ? null : row.name.getText() + ": " + row.lastMessage.getText();
    }

    @Test
    public void showsTheConversationWithItsLastMessageLiveAndOpensIt() throws Exception {
        Conversation bens = ChatFixture.conversationWithTwoMessages();
        TestServer.waitFor(() -> "Ben Okafor: lunch?".equals(topRowText()));
        // The adapter's first conversation has the chat SDK's id.
        assertEquals(bens.getId().toString(), inbox.adapter.conversations.get(0).id);

        ChatFixture.friendSends(bens, "at noon");
        // The same top row changes to the newest message without reopening the inbox.
        TestServer.waitFor(() -> "Ben Okafor: at noon".equals(topRowText()));

        inbox.conversationList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(inbox.getActivity()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        // The conversation travels as JSON in the "conversation" extra and is parsed back with the
        // same wrapper.
        FLConversation opened = JsonSerializationWrapper.fromJson(started.getStringExtra("conversation"), FLConversation.class);
        assertEquals(bens.getId().toString(), opened.id);
    }
}
