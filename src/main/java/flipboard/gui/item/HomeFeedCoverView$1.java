/*
 * Sets up touch handling on the cover's logo. run builds a GestureDetector on the main looper with
 * the HomeFeedCoverView$1$1 callbacks. It then installs HomeFeedCoverView$1$2 as the logo's touch
 * listener and gives that listener the detector.
 */
package flipboard.gui.item;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;

class HomeFeedCoverView$1 implements Runnable {
    final HomeFeedCoverView coverView;

    HomeFeedCoverView$1(HomeFeedCoverView coverView) {
        this.coverView = coverView;
    }

    @Override
    public void run() {
        GestureDetector gestureDetector = new GestureDetector(coverView.getContext(), new HomeFeedCoverView$1$1(this), new Handler(Looper.getMainLooper()));
        coverView.logoImageView.setOnTouchListener(new HomeFeedCoverView$1$2(this, gestureDetector));
    }
}
