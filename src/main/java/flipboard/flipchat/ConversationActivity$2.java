/*
 * Filter over batches of message changes: it returns true only for a batch holding at least one
 * change, so empty lists go no further.
 */
package flipboard.flipchat;

import java.util.List;

import rx.functions.Func1;

/**
 * Drops empty batches.
 */
final class ConversationActivity$2 implements Func1<List<Change<FLMessage>>, Boolean> {
    final ConversationActivity activity;

    ConversationActivity$2(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean call(List<Change<FLMessage>> changes) {
        return !changes.isEmpty();
    }
}
