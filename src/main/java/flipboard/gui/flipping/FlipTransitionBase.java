package flipboard.gui.flipping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of its pages at a time; a swipe up or left flips to the next page, down or right to
 * the previous one. Only the pages next to the one shown keep their views.
 */
public class FlipTransitionBase extends FrameLayout {
    /**
     * Told of the page each flip ends on.
     */
    public interface OnFlipListener {
        void onFlippedTo(int index);
    }

    /** Pages this far from the one shown keep their views. */
    private static final int KEEP_DISTANCE = 1;
    private final List<FlippingContainer> flippableViews = new ArrayList<>();
    private final int touchSlop;
    private int currentViewIndex;
    private OnFlipListener listener;
    private float downX;
    private float downY;

    public FlipTransitionBase(Context context) {
        this(context, null);
    }

    public FlipTransitionBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnFlipListener(OnFlipListener listener) {
        this.listener = listener;
    }

    public List<FlippingContainer> getFlippableViews() {
        return flippableViews;
    }

    public int getCurrentViewIndex() {
        return currentViewIndex;
    }

    /**
     * The page shown, or null when there is none.
     */
    public View getCurrentView() {
        return flippableViews.isEmpty() ? null : flippableViews.get(currentViewIndex).getChild();
    }

    /**
     * Adds a page at the index; the page shown stays the same one.
     */
    public void addFlippableView(int index, FlippingContainer container) {
        flippableViews.add(index, container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (index <= currentViewIndex && flippableViews.size() > 1) {
            currentViewIndex++;
        }
        updatePages();
    }

    public void removeAllFlippableViews() {
        flippableViews.clear();
        removeAllViews();
        currentViewIndex = 0;
    }

    /**
     * Shows the page at the index, if there is one, and tells the listener.
     */
    public void flipTo(int index) {
        if (index < 0 || index >= flippableViews.size()) {
            return;
        }
        currentViewIndex = index;
        updatePages();
        if (listener != null) {
            listener.onFlippedTo(index);
        }
    }

    public void flipNext() {
        flipTo(currentViewIndex + 1);
    }

    public void flipPrevious() {
        flipTo(currentViewIndex - 1);
    }

    /**
     * Shows only the current page; pages near it get their views back, the others let them go.
     */
    private void updatePages() {
        for (int i = 0; i < flippableViews.size(); i++) {
            FlippingContainer container = flippableViews.get(i);
            if (Math.abs(i - currentViewIndex) <= KEEP_DISTANCE) {
                container.restore();
            } else {
                container.recycle();
            }
            container.setVisibility(i == currentViewIndex ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A drag past the slop is a flip, not a tap on the page.
            return Math.max(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY)) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            float distance = Math.abs(dx) > Math.abs(dy) ? dx : dy;
            if (distance < -touchSlop) {
                flipNext();
            } else if (distance > touchSlop) {
                flipPrevious();
            }
        }
        return true;
    }
}
