package flipboard.flipchat;

import rx.functions.Action1;

/**
 * The sent message becomes the conversation's last message.
 */
final class Flipchat$10$1 implements Action1<FLMessage> {
    final Flipchat$10 send;

    Flipchat$10$1(Flipchat$10 send) {
        this.send = send;
    }

    @Override
    public void call(FLMessage message) {
        send.conversation.lastMessage = message;
    }
}
