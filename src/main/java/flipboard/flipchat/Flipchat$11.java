package flipboard.flipchat;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.messaging.Message;

import rx.functions.Func1;

/**
 * The sent message, once a change about it arrived.
 */
final class Flipchat$11 implements Func1<LayerChange, Message> {
    final Message message;

    Flipchat$11(Message message) {
        this.message = message;
    }

    @Override
    public Message call(LayerChange change) {
        return message;
    }
}
