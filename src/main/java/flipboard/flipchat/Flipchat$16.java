/*
 * Maps a chat message to an FLMessage. The id and the text or item are filled in at once. The
 * sender is set only when the participant lookup for the sender's user id emits, and the returned
 * stream emits that same message object.
 */
package flipboard.flipchat;

import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Reads a message's single part (text, or an item as JSON) and resolves its sender. The result is
 * kept, so a message is read once.
 */
final class Flipchat$16 implements Func1<Message, Observable<FLMessage>> {
    @Override
    public Observable<FLMessage> call(Message message) {
        // Only the first part is read, and a message with no parts throws here.
        MessagePart part = message.getMessageParts().get(0);
        final FLMessage result = new FLMessage();
        result.id = message.getId().toString();
        // The bytes are decoded with the platform's default charset, for both text and JSON.
        String data = new String(part.getData());
        if ("flipboard/item".equals(part.getMimeType())) {
            result.feedItem = JsonSerializationWrapper.fromJson(data, FeedItem.class);
        } else {
            result.message = data;
        }
        return Flipchat.participantsMapper.call(Collections.singletonList(message.getSender().getUserId()))
                .map(new Func1<List<FLParticipant>, FLMessage>() {
                    @Override
                    public FLMessage call(List<FLParticipant> participants) {
                        // The lookup was given exactly one id, so the first participant is the
                        // sender.
                        result.sender = participants.get(0);
                        return result;
                    }
                })
                .cache();
    }
}
