package flipboard.flipchat;

import flipboard.util.ObserverAdapter;

import java.util.List;

/**
 * Applies each batch of message changes to the list, shows the newest message and marks the
 * conversation read, since it is open.
 */
final class ConversationActivity$1 extends ObserverAdapter<List<Change<FLMessage>>> {
    final ConversationActivity activity;

    ConversationActivity$1(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(List<Change<FLMessage>> changes) {
        activity.adapter.apply(changes);
        activity.messageList.scrollToPosition(activity.adapter.getItemCount() - 1);
        Flipchat.setRead(activity.conversation, true);
    }
}
