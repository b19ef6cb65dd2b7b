package flipboard.flipchat;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animates messages coming and going; a message that only changed (marked read) does not flash.
 */
class ConversationActivity$MessageItemAnimator extends DefaultItemAnimator {
    final ConversationActivity activity;

    ConversationActivity$MessageItemAnimator(ConversationActivity activity, byte unused) {
        this.activity = activity;
        setSupportsChangeAnimations(false);
    }
}
