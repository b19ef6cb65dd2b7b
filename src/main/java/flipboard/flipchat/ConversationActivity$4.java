package flipboard.flipchat;

import rx.functions.Action1;

/**
 * Once the user has left the conversation, its screen closes.
 */
final class ConversationActivity$4 implements Action1<Object> {
    final ConversationActivity activity;

    ConversationActivity$4(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object left) {
        activity.finish();
    }
}
