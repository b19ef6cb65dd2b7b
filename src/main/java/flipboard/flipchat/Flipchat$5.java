/*
 * Filters the client's change stream down to the insertion of messages.
 */
package flipboard.flipchat;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.messaging.Message;

import rx.functions.Func1;

/**
 * Keeps the arrival of new messages.
 */
final class Flipchat$5 implements Func1<LayerChange, Boolean> {
    @Override
    public Boolean call(LayerChange change) {
        // Both tests must pass, so updates, deletions and inserts of non-message objects are
        // dropped.
        return change.getChangeType() == LayerChange.Type.INSERT && change.getObject() instanceof Message;
    }
}
