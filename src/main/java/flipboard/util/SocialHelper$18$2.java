/*
 * Shows a post-failed toast on the activity held by SocialHelper$18; that observer hands this task
 * to the manager when the post fails.
 */
package flipboard.util;

import flipboard.app.R;

class SocialHelper$18$2 implements Runnable {
    final SocialHelper$18 observer;

    SocialHelper$18$2(SocialHelper$18 observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        this.observer.activity.getToast().show(0, this.observer.activity.getResources().getString(R.string.post_failed));
    }
}
