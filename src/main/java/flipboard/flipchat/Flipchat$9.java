package flipboard.flipchat;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import rx.functions.Action1;

/**
 * Marks the conversation's messages read by the user. The chat service cannot mark a message
 * unread, so read == false leaves them as they are.
 */
final class Flipchat$9 implements Action1<LayerClient> {
    final FLConversation conversation;
    final boolean read;

    Flipchat$9(FLConversation conversation, boolean read) {
        this.conversation = conversation;
        this.read = read;
    }

    @Override
    public void call(LayerClient client) {
        Conversation layerConversation = client.getConversation(Uri.parse(conversation.id));
        // Nothing is left to read in a conversation the user has left.
        if (read && layerConversation != null) {
            for (Message message : client.getMessages(layerConversation)) {
                message.markAsRead();
            }
        }
    }
}
