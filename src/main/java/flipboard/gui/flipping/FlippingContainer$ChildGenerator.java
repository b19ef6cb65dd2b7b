package flipboard.gui.flipping;

import android.view.View;

/**
 * Builds the page a FlippingContainer shows, again whenever the container needs it back.
 */
public interface FlippingContainer$ChildGenerator {
    View createView();
}
