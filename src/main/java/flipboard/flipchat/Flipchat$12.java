/*
 * Filter that matches a change by message id rather than by object, so any Message instance
 * carrying the sent message's id counts as a change about it.
 */
package flipboard.flipchat;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.messaging.Message;

import rx.functions.Func1;

/**
 * True for a change about the sent message.
 */
final class Flipchat$12 implements Func1<LayerChange, Boolean> {
    final Message message;

    Flipchat$12(Message message) {
        this.message = message;
    }

    @Override
    public Boolean call(LayerChange change) {
        return change.getObject() instanceof Message && ((Message) change.getObject()).getId().equals(message.getId());
    }
}
