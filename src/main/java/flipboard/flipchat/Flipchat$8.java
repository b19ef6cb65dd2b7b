/*
 * Tells whether a conversation is still open on the chat client, looking it up by its stored id.
 */
package flipboard.flipchat;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

import rx.Observable;
import rx.functions.Func1;

/**
 * True while the user is still in the conversation.
 */
final class Flipchat$8 implements Func1<LayerClient, Observable<Boolean>> {
    final FLConversation conversation;

    Flipchat$8(FLConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public Observable<Boolean> call(LayerClient client) {
        Conversation layerConversation = client.getConversation(Uri.parse(conversation.id));
        // False both when the client does not find the conversation and when it finds it marked
        // deleted. One value is emitted, then the stream completes.
        return Observable.just(layerConversation != null && !layerConversation.isDeleted());
    }
}
