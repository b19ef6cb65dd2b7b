/*
 * Checks that a message arriving while a FlipboardActivity is shown appends a
 * MessageNotificationView to the content frame. The banner reads "sender: text", and tapping it
 * starts ConversationActivity with that conversation as a JSON extra.
 */
package flipboard.flipchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.layer.sdk.messaging.Conversation;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonSerializationWrapper;
import flipboard.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationViewTest {

    @Test
    public void aNewMessageRaisesTheBannerThatOpensItsConversation() throws Exception {
        ChatFixture.start();
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The count taken before the message lets the wait notice the banner as an extra child.
        int before = content.getChildCount();
        Conversation bens = ChatFixture.friend.newConversation("1001");
        ChatFixture.friendSends(bens, "free tonight?");
        TestServer.waitFor(() -> content.getChildCount() > before);

        // The banner is the last child, added on top of the existing content.
        MessageNotificationView banner = (MessageNotificationView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ben Okafor: free tonight?", banner.message.getText().toString());
        banner.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The tap opens the conversation screen, and its extra names the friend's new
        // conversation.
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bens.getId().toString(),
                JsonSerializationWrapper.fromJson(started.getStringExtra("conversation"), FLConversation.class).id);
    }
}
