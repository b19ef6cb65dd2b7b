/*
 * Builds the inbox stream from a LayerClient: the client's current conversations come first, then
 * the shared Flipchat.layerChanges stream narrowed to conversation changes, each with its
 * translated type. concatMap turns each raw change into an FLConversation through
 * conversationMapper and rewraps it with the same type, one change at a time in arrival order.
 * Flipchat.conversationChangeFilter decides which results reach the subscriber.
 */
package flipboard.flipchat;

import com.layer.sdk.LayerClient;
import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.messaging.Conversation;

import rx.Observable;
import rx.functions.Func1;

/**
 * The user's conversations as they are now (each an INSERT), then every change to them, as the
 * inbox can draw them.
 */
final class Flipchat$14 implements Func1<LayerClient, Observable<Change<FLConversation>>> {
    @Override
    public Observable<Change<FLConversation>> call(LayerClient client) {
        // A snapshot taken at call time, which the inbox sees as plain inserts.
        Observable<Change<Conversation>> existing = Observable.from(client.getConversations())
                .map(new Func1<Conversation, Change<Conversation>>() {
                    @Override
                    public Change<Conversation> call(Conversation conversation) {
                        return new Change<>(Change.Type.INSERT, conversation);
                    }
                });
        Observable<Change<Conversation>> live = Flipchat.layerChanges
                .filter(new Func1<LayerChange, Boolean>() {
                    @Override
                    public Boolean call(LayerChange change) {
                        // Message changes share this stream and are dropped here.
                        return change.getObject() instanceof Conversation;
                    }
                })
                .map(new Func1<LayerChange, Change<Conversation>>() {
                    @Override
                    public Change<Conversation> call(LayerChange change) {
                        return new Change<>(Flipchat.toChangeType(change.getChangeType()), (Conversation) change.getObject());
                    }
                });
        // concatWith subscribes to the live changes only after the snapshot completes, so all
        // existing conversations are emitted first.
        return existing.concatWith(live)
                .concatMap(new Func1<Change<Conversation>, Observable<Change<FLConversation>>>() {
                    @Override
                    public Observable<Change<FLConversation>> call(final Change<Conversation> change) {
                        return Flipchat.conversationMapper.call(change.object).map(new Func1<FLConversation, Change<FLConversation>>() {
                            @Override
                            public Change<FLConversation> call(FLConversation conversation) {
                                // The raw change's type is kept.
                                return new Change<>(change.type, conversation);
                            }
                        });
                    }
                })
                .filter(Flipchat.conversationChangeFilter);
    }
}
