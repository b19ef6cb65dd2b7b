/*
 * Filter on the inbox's stream of conversation-change batches.
 */
package flipboard.flipchat;

import java.util.List;

import rx.functions.Func1;

/**
 * Drops empty batches.
 */
final class InboxFragment$4 implements Func1<List<Change<FLConversation>>, Boolean> {
    final InboxFragment fragment;

    InboxFragment$4(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Boolean call(List<Change<FLConversation>> changes) {
        // An empty batch would change nothing in the list, so it is dropped here.
        return !changes.isEmpty();
    }
}
