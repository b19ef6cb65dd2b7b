package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of view groups that measure and place their children themselves. Children get margin
 * layout params; the helpers place one child against a top or bottom edge and report the height
 * it took, margins included (0 for a child that is gone).
 */
public abstract class FLViewGroup extends ViewGroup {

    public FLViewGroup(Context context) {
        super(context);
    }

    public FLViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Places the child with its top margin starting at top, between left and right by the
     * horizontal part of gravity.
     */
    protected static int layoutTop(View child, int top, int left, int right, int gravity) {
        if (child.getVisibility() == View.GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childTop = top + lp.topMargin;
        int x = childLeft(child, lp, left, right, gravity);
        child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        return lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
    }

    /**
     * Places the child with its bottom margin ending at bottom, between left and right by the
     * horizontal part of gravity.
     */
    protected static int layoutBottom(View child, int bottom, int left, int right, int gravity) {
        if (child.getVisibility() == View.GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childBottom = bottom - lp.bottomMargin;
        int x = childLeft(child, lp, left, right, gravity);
        child.layout(x, childBottom - child.getMeasuredHeight(), x + child.getMeasuredWidth(), childBottom);
        return lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
    }

    /**
     * The measured heights of the views that are not gone, margins included.
     */
    protected static int totalHeight(View... views) {
        int height = 0;
        for (View view : views) {
            if (view.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                height += lp.topMargin + view.getMeasuredHeight() + lp.bottomMargin;
            }
        }
        return height;
    }

    private static int childLeft(View child, MarginLayoutParams lp, int left, int right, int gravity) {
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                return left + lp.leftMargin + (right - left - lp.leftMargin - lp.rightMargin - child.getMeasuredWidth()) / 2;
            case Gravity.RIGHT:
                return right - lp.rightMargin - child.getMeasuredWidth();
            default:
                return left + lp.leftMargin;
        }
    }
}
