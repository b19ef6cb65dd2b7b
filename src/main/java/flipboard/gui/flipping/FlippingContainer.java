package flipboard.gui.flipping;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one page of a FlipTransitionBase. Far from the page shown, the container lets its page
 * go; its generator builds it again when the page comes near.
 */
public class FlippingContainer extends FrameLayout {
    private final FlippingContainer$ChildGenerator generator;
    private View child;

    public FlippingContainer(Context context, View child, FlippingContainer$ChildGenerator generator) {
        super(context);
        this.generator = generator;
        setChild(child);
    }

    /**
     * The page, or null while it is let go.
     */
    public View getChild() {
        return child;
    }

    private void setChild(View child) {
        this.child = child;
        if (child != null) {
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Lets the page go.
     */
    void recycle() {
        if (child != null) {
            removeView(child);
            child = null;
        }
    }

    /**
     * Builds the page again if it was let go.
     */
    void restore() {
        if (child == null) {
            setChild(generator.createView());
        }
    }
}
