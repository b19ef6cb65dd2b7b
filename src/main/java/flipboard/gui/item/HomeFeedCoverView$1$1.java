package flipboard.gui.item;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the cover's logo: takes each touch from its start so the detector sees the whole
 * gesture.
 */
class HomeFeedCoverView$1$1 extends GestureDetector.SimpleOnGestureListener {
    final HomeFeedCoverView$1 parent;

    HomeFeedCoverView$1$1(HomeFeedCoverView$1 parent) {
        this.parent = parent;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
