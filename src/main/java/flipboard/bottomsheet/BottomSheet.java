/*
 * Hosts one sheet view at a time above the screen content and moves it by a single number,
 * sheetTranslation, which is how many pixels of the sheet are raised above this view's bottom
 * edge. showWithSheetView adds the sheet and waits for the first pre-draw before peeking it.
 * peekSheet, expandSheet and dismissSheet each run an ObjectAnimator on that property, and only
 * one animator is kept in currentAnimator, because every new slide cancels the last one first.
 * State changes go through setState, which reports only real changes. Removal clears all sheet
 * fields, sets HIDDEN and then calls the dismissed listener.
 */
package flipboard.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content and slides a sheet view up from its bottom. A shown sheet rests peeked
 * (its top part, at most a third of this view's height) until expanded; a tap above it dismisses
 * it.
 */
public class BottomSheet extends FrameLayout {
    /**
     * In milliseconds, as ObjectAnimator.setDuration takes it; every peek, expand and dismiss
     * slide lasts this long.
     */
    private static final long ANIMATION_DURATION = 300;

    private View sheetView;
    private ViewTransformer viewTransformer;
    private OnSheetDismissedListener onSheetDismissedListener;
    private BottomSheet$OnSheetStateChangeListener onSheetStateChangeListener;
    private BottomSheet$State state = BottomSheet$State.HIDDEN;
    /**
     * Changed only through setSheetTranslation, the setter the animators reach by the property
     * name "sheetTranslation"; getSheetTranslation gives them their start value.
     */
    private float sheetTranslation;
    /**
     * The running slide, or null; cancelAnimation clears it before any new slide starts.
     */
    private ObjectAnimator currentAnimator;

    public BottomSheet(Context context) {
        super(context);
    }

    public BottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSheetStateChangeListener(BottomSheet$OnSheetStateChangeListener listener) {
        this.onSheetStateChangeListener = listener;
    }

    public BottomSheet$State getState() {
        return state;
    }

    public boolean isSheetShowing() {
        return state != BottomSheet$State.HIDDEN;
    }

    public void showWithSheetView(View sheetView) {
        showWithSheetView(sheetView, null, null);
    }

    /**
     * Adds sheetView at the bottom and peeks it once it is laid out. A sheet already shown is
     * replaced.
     */
    public void showWithSheetView(final View sheetView, ViewTransformer viewTransformer, OnSheetDismissedListener onSheetDismissedListener) {
        // Removing the old sheet calls its dismissed listener and passes through HIDDEN before
        // PREPARING is reported.
        if (this.sheetView != null) {
            removeSheetView();
        }
        setState(BottomSheet$State.PREPARING);
        this.sheetView = sheetView;
        this.viewTransformer = viewTransformer;
        this.onSheetDismissedListener = onSheetDismissedListener;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        sheetView.setLayoutParams(params);
        addView(sheetView);
        sheetTranslation = 0;
        // Moved down by this view's height until the sheet's own height is known at pre-draw.
        sheetView.setTranslationY(getHeight());
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // If another showWithSheetView replaced the sheet before this draw, this stale
                // listener leaves the new sheet alone.
                if (BottomSheet.this.sheetView == sheetView) {
                    // Now that the sheet is measured, translation 0 puts it just below the bottom
                    // edge, so the peek slides up from there.
                    setSheetTranslation(0);
                    peekSheet();
                }
                return true;
            }
        });
        requestLayout();
        invalidate();
    }

    public void peekSheet() {
        animateTo(getPeekSheetTranslation(), BottomSheet$State.PEEKED);
    }

    public void expandSheet() {
        animateTo(getMaxSheetTranslation(), BottomSheet$State.EXPANDED);
    }

    /**
     * Slides the sheet down, removes it and tells the dismissed listener. Nothing happens when no
     * sheet is shown.
     */
    public void dismissSheet() {
        if (sheetView == null || state == BottomSheet$State.HIDDEN) {
            return;
        }
        cancelAnimation();
        final View dismissed = sheetView;
        // With a single end value, the slide starts from the current translation and goes to 0;
        // the state keeps its old value until removeSheetView sets HIDDEN.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "sheetTranslation", 0);
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag stops a slide cancelled by a
            // peek, an expand or a new sheet from removing the sheet.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
                // The sheet must still be the one this slide was started for.
                if (!canceled && sheetView == dismissed) {
                    removeSheetView();
                }
            }
        });
        currentAnimator = animator;
        animator.start();
    }

    private void removeSheetView() {
        cancelAnimation();
        View removed = sheetView;
        // The listener is read before the fields are cleared and is called last, after HIDDEN is
        // set, so it sees an empty sheet.
        OnSheetDismissedListener dismissedListener = onSheetDismissedListener;
        sheetView = null;
        viewTransformer = null;
        onSheetDismissedListener = null;
        sheetTranslation = 0;
        removeView(removed);
        setState(BottomSheet$State.HIDDEN);
        if (dismissedListener != null) {
            dismissedListener.onDismissed(this);
        }
    }

    /**
     * How far the sheet is up: 0 hidden, getMaxSheetTranslation() fully shown.
     */
    public void setSheetTranslation(float translation) {
        if (sheetView == null) {
            return;
        }
        sheetTranslation = translation;
        // Example: a 600 px sheet at translation 200 gets translationY 400, which leaves its top
        // 200 px above the bottom edge.
        sheetView.setTranslationY(sheetView.getHeight() - translation);
        if (viewTransformer != null) {
            viewTransformer.transformView(translation, getMaxSheetTranslation(), getPeekSheetTranslation(), this, sheetView);
        }
    }

    public float getSheetTranslation() {
        return sheetTranslation;
    }

    public float getMaxSheetTranslation() {
        // Example: in a 1200 px view, a 900 px sheet can rise 900, but a 1500 px sheet can rise
        // only 1200.
        return sheetView == null ? 0 : Math.min(sheetView.getHeight(), getHeight());
    }

    public float getPeekSheetTranslation() {
        // Example: a 1200 px view peeks at 400, and a 300 px sheet peeks fully at 300.
        return Math.min(getMaxSheetTranslation(), getHeight() / 3f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking taps above the sheet here keeps them from reaching the content underneath.
        return isTapAboveSheet(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTapAboveSheet(event)) {
            // Down and move events above the sheet are consumed so that the up event arrives here;
            // only the up event dismisses.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismissSheet();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isTapAboveSheet(MotionEvent event) {
        // The sheet's top is at getHeight() - sheetTranslation. For example, with a 1200 px view
        // at translation 400, any y under 800 counts as above the sheet.
        return sheetView != null && state != BottomSheet$State.HIDDEN && event.getY() < getHeight() - sheetTranslation;
    }

    private void animateTo(float translation, final BottomSheet$State target) {
        if (sheetView == null) {
            return;
        }
        cancelAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "sheetTranslation", translation);
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
            }
        });
        currentAnimator = animator;
        animator.start();
        // The state is set when the slide starts, not when it ends.
        setState(target);
    }

    private void cancelAnimation() {
        if (currentAnimator != null) {
            ObjectAnimator animator = currentAnimator;
            // Cleared before cancel, whose end callbacks also set it to null.
            currentAnimator = null;
            animator.cancel();
        }
    }

    private void setState(BottomSheet$State newState) {
        // Setting the same state again reports nothing.
        if (newState != state) {
            state = newState;
            if (onSheetStateChangeListener != null) {
                onSheetStateChangeListener.onSheetStateChanged(newState);
            }
        }
    }
}
