/*
 * Passes each touch on the logo to a gesture detector and reports the touch handled only when the
 * detector does.
 */
package flipboard.gui.item;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the logo's touches to its gesture detector.
 */
class HomeFeedCoverView$1$2 implements View.OnTouchListener {
    final HomeFeedCoverView$1 parent;
    final GestureDetector detector;

    HomeFeedCoverView$1$2(HomeFeedCoverView$1 parent, GestureDetector detector) {
        this.parent = parent;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch go on to the logo's own touch handling.
        return detector.onTouchEvent(event);
    }
}
