/*
 * Maps a chat-service conversation to an FLConversation by zipping the mapped participant list
 * with the mapped last message, and picks its colour from its id.
 */
package flipboard.flipchat;

import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * A conversation as the chat screens show it: its participants, its last message and a colour of
 * its own.
 */
final class Flipchat$15 implements Func1<Conversation, Observable<FLConversation>> {
    @Override
    public Observable<FLConversation> call(Conversation conversation) {
        final String id = conversation.getId().toString();
        Message last = conversation.getLastMessage();
        // With no last message, a single null is emitted, so zip still has a value to pair and
        // lastMessage stays null.
        Observable<FLMessage> lastMessage = last == null ? Observable.just((FLMessage) null) : Flipchat.messageMapper.call(last);
        return Observable.zip(Flipchat.participantsMapper.call(conversation.getParticipants()), lastMessage,
                new Func2<List<FLParticipant>, FLMessage, FLConversation>() {
                    @Override
                    public FLConversation call(List<FLParticipant> participants, FLMessage message) {
                        FLConversation result = new FLConversation();
                        result.id = id;
                        // Masking the sign bit keeps the index non-negative. For example, hash -7
                        // becomes 2147483641, which with five colours picks index 1. The same id
                        // always gets the same colour.
                        result.color = Flipchat.avatarColors[(id.hashCode() & 0x7fffffff) % Flipchat.avatarColors.length];
                        result.participants = participants;
                        result.lastMessage = message;
                        return result;
                    }
                });
    }
}
