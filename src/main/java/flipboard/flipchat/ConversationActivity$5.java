package flipboard.flipchat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The return transition runs once the input and the list have slid out.
 */
final class ConversationActivity$5 extends AnimatorListenerAdapter {
    final ConversationActivity activity;

    ConversationActivity$5(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ConversationActivity.finishAfterExitAnimation(activity);
    }
}
