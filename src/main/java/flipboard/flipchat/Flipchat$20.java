/*
 * Looks up a conversation on the chat client from a conversation id stored as a string.
 */
package flipboard.flipchat;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

import rx.functions.Func1;

/**
 * The conversation with this URI.
 */
final class Flipchat$20 implements Func1<LayerClient, Conversation> {
    final String id;

    Flipchat$20(String id) {
        this.id = id;
    }

    @Override
    public Conversation call(LayerClient client) {
        // The stored id is parsed back into the Uri the client looks conversations up by.
        return client.getConversation(Uri.parse(id));
    }
}
