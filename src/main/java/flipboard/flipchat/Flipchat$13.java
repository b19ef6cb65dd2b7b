/*
 * Function for an Rx chain: given the LayerClient, it emits every message of the conversation
 * found by the parsed id, each mapped to an FLMessage.
 */
package flipboard.flipchat;

import android.net.Uri;

import com.layer.sdk.LayerClient;

import rx.Observable;
import rx.functions.Func1;

/**
 * The conversation's messages, in the order they were sent.
 */
final class Flipchat$13 implements Func1<LayerClient, Observable<FLMessage>> {
    final FLConversation conversation;

    Flipchat$13(FLConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public Observable<FLMessage> call(LayerClient client) {
        // concatMap keeps the client's list order even when messageMapper emits later.
        return Observable.from(client.getMessages(client.getConversation(Uri.parse(conversation.id))))
                .concatMap(Flipchat.messageMapper);
    }
}
