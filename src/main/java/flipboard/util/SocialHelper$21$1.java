/*
 * Shows a toast with the success icon and the message given to it, then marks the item held by
 * SocialHelper$21 as shared. SocialHelper$21 is the observer that showShareChooser passes to the
 * share request.
 */
package flipboard.util;

import flipboard.app.R;

class SocialHelper$21$1 implements Runnable {
    final SocialHelper$21 observer;
    final String message;

    SocialHelper$21$1(SocialHelper$21 observer, String message) {
        this.observer = observer;
        this.message = message;
    }

    @Override
    public void run() {
        this.observer.activity.getToast().show(R.drawable.ic_toast_success, this.message);
        this.observer.item.setShared();
    }
}
