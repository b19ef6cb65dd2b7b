/*
 * Function for an Rx chain: given the LayerClient, it looks up the conversation by its parsed id,
 * removes only the authenticated user from the participants and returns that conversation.
 */
package flipboard.flipchat;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

import java.util.Collections;

import rx.functions.Func1;

/**
 * Takes the user out of the conversation; the others stay in it.
 */
final class ConversationLeaver implements Func1<LayerClient, Conversation> {
    final FLConversation conversation;

    ConversationLeaver(FLConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public Conversation call(LayerClient client) {
        Conversation layerConversation = client.getConversation(Uri.parse(conversation.id));
        // A single-element list, so only the signed-in user's id is removed.
        layerConversation.removeParticipants(Collections.singletonList(client.getAuthenticatedUserId()));
        return layerConversation;
    }
}
