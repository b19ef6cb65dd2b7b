package flipboard.flipchat;

import com.layer.sdk.messaging.Message;

import rx.functions.Func1;

/**
 * Keeps the messages of a type this app sends (Flipchat.contentTypes).
 */
final class Flipchat$3 implements Func1<Message, Boolean> {
    @Override
    public Boolean call(Message message) {
        return Flipchat.contentTypes.contains(message.getMessageParts().get(0).getMimeType());
    }
}
