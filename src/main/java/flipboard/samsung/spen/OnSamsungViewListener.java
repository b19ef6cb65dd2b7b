package flipboard.samsung.spen;

import android.view.View;

/**
 * Told of the pen's hover over a view that shows something while hovered.
 */
public interface OnSamsungViewListener {
    /**
     * The pen has left the view.
     */
    void onHoverExit(View view);
}
