package flipboard.flipchat;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The conversation between the user and one other user, started when there is none yet.
 */
final class Flipchat$19 implements Func1<LayerClient, Observable<FLConversation>> {
    final String id;

    Flipchat$19(String id) {
        this.id = id;
    }

    @Override
    public Observable<FLConversation> call(LayerClient client) {
        List<Conversation> existing = client.getConversationsWithParticipants(id);
        Conversation conversation = existing.isEmpty() ? client.newConversation(id) : existing.get(0);
        return Flipchat.conversationMapper.call(conversation);
    }
}
