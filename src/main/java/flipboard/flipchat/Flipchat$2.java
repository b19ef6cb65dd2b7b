/*
 * Pairs the mapped conversation and the mapped message of an incoming chat message into a
 * Notification.
 */
package flipboard.flipchat;

import com.layer.sdk.messaging.Message;

import rx.Observable;
import rx.functions.Func2;
import rx.functions.Func1;

/**
 * Builds the notification of a new message from the message and its conversation.
 */
final class Flipchat$2 implements Func1<Message, Observable<Notification>> {
    @Override
    public Observable<Notification> call(Message message) {
        // zip waits for one value from each mapper and emits a single Notification. If either
        // stream completes without a value, nothing is emitted, and an error from either one ends
        // the result.
        return Observable.zip(
                Flipchat.conversationMapper.call(message.getConversation()),
                Flipchat.messageMapper.call(message),
                new Func2<FLConversation, FLMessage, Notification>() {
                    @Override
                    public Notification call(FLConversation conversation, FLMessage flMessage) {
                        return new Notification(conversation, flMessage);
                    }
                });
    }
}
