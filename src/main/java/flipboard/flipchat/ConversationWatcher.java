/*
 * Builds one conversation's message stream from a LayerClient: first a snapshot of its messages,
 * then live changes from the shared Flipchat.layerChanges stream, with each raw Message turned
 * into an FLMessage by messageMapper.
 */
package flipboard.flipchat;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.messaging.Message;

import rx.Observable;
import rx.functions.Func1;

/**
 * The messages of one conversation as they are now (each an INSERT), then every change to its
 * messages.
 */
final class ConversationWatcher implements Func1<LayerClient, Observable<Change<FLMessage>>> {
    final FLConversation conversation;

    ConversationWatcher(FLConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public Observable<Change<FLMessage>> call(LayerClient client) {
        // Parsed once; the filter below compares each changed message's conversation id with it.
        final Uri id = Uri.parse(conversation.id);
        // The messages present at call time, each wrapped as an INSERT.
        Observable<Change<Message>> existing = Observable.from(client.getMessages(client.getConversation(id)))
                .map(new Func1<Message, Change<Message>>() {
                    @Override
                    public Change<Message> call(Message message) {
                        return new Change<>(Change.Type.INSERT, message);
                    }
                });
        Observable<Change<Message>> live = Flipchat.layerChanges
                .filter(new Func1<LayerChange, Boolean>() {
                    @Override
                    public Boolean call(LayerChange change) {
                        // Conversation changes share this stream; only messages of this
                        // conversation pass.
                        return change.getObject() instanceof Message
                                && id.equals(((Message) change.getObject()).getConversation().getId());
                    }
                })
                .map(new Func1<LayerChange, Change<Message>>() {
                    @Override
                    public Change<Message> call(LayerChange change) {
                        return new Change<>(Flipchat.toChangeType(change.getChangeType()), (Message) change.getObject());
                    }
                });
        // The live changes are subscribed to only after the snapshot completes. concatMap maps one
        // change at a time, so the output keeps arrival order even when messageMapper emits later.
        return existing.concatWith(live)
                .concatMap(new Func1<Change<Message>, Observable<Change<FLMessage>>>() {
                    @Override
                    public Observable<Change<FLMessage>> call(final Change<Message> change) {
                        return Flipchat.messageMapper.call(change.object).map(new Func1<FLMessage, Change<FLMessage>>() {
                            @Override
                            public Change<FLMessage> call(FLMessage message) {
                                // The raw change's type is kept.
                                return new Change<>(change.type, message);
                            }
                        });
                    }
                });
    }
}
