package flipboard.flipchat;

import java.util.List;

import rx.functions.Action1;

/**
 * Applies a batch of conversation changes: a new or changed conversation moves to the top, a
 * deleted one leaves the list.
 */
final class InboxFragment$1 implements Action1<List<Change<FLConversation>>> {
    final InboxFragment fragment;

    InboxFragment$1(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<Change<FLConversation>> changes) {
        ConversationsAdapter adapter = fragment.adapter;
        for (Change<FLConversation> change : changes) {
            int index = adapter.conversations.indexOf(change.object);
            if (index >= 0) {
                adapter.conversations.remove(index);
                adapter.notifyItemRemoved(index);
            }
            if (change.type != Change.Type.DELETE) {
                adapter.conversations.add(0, change.object);
                adapter.notifyItemInserted(0);
            }
        }
    }
}
