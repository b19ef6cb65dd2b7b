package flipboard.gui.actionbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.app.R;
import flipboard.gui.FollowButton;
import flipboard.model.FeedSectionLink;

import java.util.Arrays;
import java.util.List;

/**
 * Holds a normal and an inverted FLToolbar and shows one of them at a time.
 */
public class CompositeFLToolbar extends FrameLayout {
    /**
     * The active toolbar fills this frame both ways; this one shared instance is reused for every
     * switch.
     */
    private static final FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * Wraps its width, fills the toolbar's height and is centered, so the custom title
     * sits in the middle.
     */
    private static final Toolbar.LayoutParams CENTER_PARAMS = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    /** Reference to the inverted toolbar. */
    public FLToolbar invertedToolbar;
    /** Reference to the current active toolbar. */
    public FLToolbar currentToolbar;
    /** Reference to the normal toolbar. */
    private FLToolbar normalToolbar;
    /** All toolbars reference. */
    private List<FLToolbar> toolbars;
    /** The custom view to be added on the toolbar. */
    private View customTitleView;
    /** Visibility of the follow button. */
    private int followButtonVisibility = View.VISIBLE;

    public CompositeFLToolbar(Context context) {
        super(context);
        init();
    }

    public CompositeFLToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompositeFLToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompositeFLToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Both toolbars are inflated without being attached, and currentToolbar stays null until
        // setInverted first runs.
        normalToolbar = (FLToolbar)LayoutInflater.from(getContext()).inflate(R.layout.toolbar_normal, this, false);
        invertedToolbar = (FLToolbar)LayoutInflater.from(getContext()).inflate(R.layout.toolbar_inverted, this, false);
        // Fixed order of normal then inverted; forEachToolbar walks both whether or not they are
        // on screen.
        toolbars = Arrays.asList(normalToolbar, invertedToolbar);
    }

    public void setInverted(boolean inverted) {
        // Kept so the toolbar being replaced can be detached after the switch.
        FLToolbar lastToolbar = currentToolbar;
        boolean changed = false;
        if (inverted) {
            if (currentToolbar != invertedToolbar) {
                currentToolbar = invertedToolbar;
                changed = true;
            }
        } else {
            if (currentToolbar != normalToolbar) {
                currentToolbar = normalToolbar;
                changed = true;
            }
        }
        // Asking for the state already shown does nothing, so the same toolbar is never added
        // twice.
        if (changed) {
            // the active toolbar has changed, update view hierarchy accordingly
            if (lastToolbar != null) {
                // The shared title view can have only one parent, so it is taken off the old
                // toolbar first.
                lastToolbar.removeCustomTitleView();
                removeView(lastToolbar);
            }
            addView(currentToolbar, FILL_PARAMS);
            // Reapplies the remembered visibility so a newly shown toolbar matches the last
            // request.
            currentToolbar.getFollowButton().setVisibility(followButtonVisibility);
            if (customTitleView != null) {
                // Clears whatever title view this toolbar still holds before taking the shared
                // one.
                currentToolbar.removeCustomTitleView();
                currentToolbar.customTitleView = customTitleView;
                currentToolbar.addView(customTitleView, CENTER_PARAMS);
            }
        }
    }

    public void setCustomTitleView(int layoutResId) {
        setCustomTitleView(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    public void setCustomTitleView(View view) {
        // Kept so setInverted can move it to whichever toolbar becomes active.
        customTitleView = view;
        if (currentToolbar != null) {
            // The toolbar holds it too, so setInverted can take it off again.
            currentToolbar.removeCustomTitleView();
            currentToolbar.customTitleView = view;
            currentToolbar.addView(view, CENTER_PARAMS);
        }
    }

    public View getTitleView() {
        return customTitleView;
    }

    public FollowButton getFollowButton() {
        // Null until setInverted has picked a toolbar.
        return currentToolbar != null ? currentToolbar.getFollowButton() : null;
    }

    public final void inflateMenu() {
        forEachToolbar(new CompositeFLToolbar$1(this));
    }

    public final void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        forEachToolbar(new CompositeFLToolbar$3(this, listener));
    }

    /**
     * Adds the listener to the click chain of both toolbars.
     */
    public final void addListener(Toolbar.OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(listener);
    }

    public final void setItemEnabled(int itemId, boolean enabled) {
        forEachToolbar(new CompositeFLToolbar$4(this, itemId, enabled));
    }

    public final void setTitle(CharSequence title) {
        forEachToolbar(new CompositeFLToolbar$5(this, title));
    }

    public final void setTitleResource(int resId) {
        forEachToolbar(new CompositeFLToolbar$6(this, resId));
    }

    public final void clearItemShowAsAction() {
        forEachToolbar(new CompositeFLToolbar$7(this));
    }

    public void setDividerEnabled(boolean dividerEnabled) {
        forEachToolbar(new CompositeFLToolbar$9(this, dividerEnabled));
    }

    public final void setMenuItemTitle(String title) {
        forEachToolbar(new CompositeFLToolbar$11(this, title));
    }

    /**
     * The section the follow buttons follow, and where the follow is reported from.
     */
    public void setFollowSectionLink(FeedSectionLink sectionLink, String from) {
        forEachToolbar(new CompositeFLToolbar$10(this, sectionLink, from));
    }

    public void setFollowButtonVisibility(int visibility) {
        // Remembered so setInverted can reapply it after a switch.
        followButtonVisibility = visibility;
        forEachToolbar(new CompositeFLToolbar$12(this, visibility));
    }

    /**
     * Applies an operation to both the normal and the inverted toolbar.
     */
    public final void forEachToolbar(CompositeFLToolbar$ApplyFunc f) {
        for (FLToolbar toolbar : toolbars) {
            f.apply(toolbar);
        }
    }
}
