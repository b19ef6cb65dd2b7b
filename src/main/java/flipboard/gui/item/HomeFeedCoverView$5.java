/*
 * Wraps a long-click listener for the large attribution view. It ignores the view that was
 * clicked, passes the whole cover view to the wrapped listener, and returns that listener's
 * result.
 */
package flipboard.gui.item;

import android.view.View;

class HomeFeedCoverView$5 implements View.OnLongClickListener {
    final HomeFeedCoverView coverView;
    final View.OnLongClickListener listener;

    HomeFeedCoverView$5(HomeFeedCoverView coverView, View.OnLongClickListener listener) {
        this.coverView = coverView;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        return this.listener.onLongClick(this.coverView);
    }
}
