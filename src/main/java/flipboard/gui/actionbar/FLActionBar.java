/*
 * Lays out a custom action bar as a ViewGroup: a home button, an optional section button and
 * gravity-tagged children line one edge, menu action views and an overflow button line the other,
 * and a center view sits between them. setMenu adds each shown menu item's action view as a child.
 * On every pass, onMeasure sorts visible items into if-room, always and overflow groups, moving
 * always items to the overflow once they no longer fit. onLayout places views from the lists that
 * onMeasure filled, so it relies on measurement having run first.
 */
package flipboard.gui.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardActivity$OnBackPressedListener;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLChameleonImageView;
import flipboard.gui.dialog.FLDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.FlipboardUtil;

import java.util.ArrayList;
import java.util.List;

public class FLActionBar extends ViewGroup implements FlipboardActivity$OnBackPressedListener {
    /**
     * Null unless the constructor's context is an Activity; the popover, home clicks, main menu
     * inflation and the section button all go through it.
     */
    public FlipboardActivity activity;
    /**
     * Rebuilt on every onMeasure from items with showAsAction 0 plus always items that did not
     * fit; the overflow click and showOverflowPopover read it.
     */
    List<FLActionBarMenuItem> overflowItems;
    View centerView;
    protected View backgroundView;
    public FLChameleonImageView overflowButton;
    protected FLActionBarMenu menu;
    protected View homeButton;
    /**
     * onLayout places endViews from the left padding rightward and startViews from the right edge
     * leftward in either text direction; RTL only changes which views go into which list.
     */
    final List<View> startViews;
    final List<View> endViews;

    /**
     * Per-pass scratch lists filled from the menu in onMeasure and cleared at its start.
     */
    private final ArrayList<FLActionBarMenuItem> ifRoomItems;
    private final ArrayList<FLActionBarMenuItem> alwaysItems;

    /**
     * When set, onMeasure sets the center-gravity child to GONE and gives it no width.
     */
    private boolean centerViewHidden;
    /**
     * While this dialog is showing, home button clicks do nothing.
     */
    public FLDialogFragment dialogFragment;
    /**
     * Set when a popover is shown and cleared by dismissOverflowPopover; the overflow click
     * ignores taps while it is non-null.
     */
    FLActionBarPopover popover;
    private boolean inverted;
    /**
     * True only while a home click is being handed to the activity.
     */
    public boolean handlingHomeClick;
    private FLActionBar$HomeButtonStyle homeButtonStyle;
    /**
     * Makes addSectionButton take effect at most once per bar.
     */
    private boolean sectionButtonAdded;

    /**
     * Only stored; it takes effect at the next initBackground, setDefaultHomeButton,
     * setHomeButton(boolean) or resetOverflowButtonStyle call.
     */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public FLActionBar(Context context) {
        this(context, null);
    }

    /**
     * The overflow button is added when the preference asks for it, when the device has no
     * permanent menu key, or when the config flag is set.
     */
    @SuppressWarnings("deprecation")
    public FLActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof Activity) {
            activity = (FlipboardActivity) getContext();
        }

        overflowItems = new ArrayList<>();

        boolean showOverflow = FlipboardManager.instance.sharedPreferences.getBoolean("always_show_overflow", false);

        boolean needsOverflowButton = !ViewConfiguration.get(context).hasPermanentMenuKey();

        if (showOverflow || needsOverflowButton || FlipboardManager.instance.getConfig().AlwaysShowOverflowButton) {
            addOverflowButton(context);
        }

        ifRoomItems = new ArrayList<>();
        alwaysItems = new ArrayList<>();

        startViews = new ArrayList<>();
        endViews = new ArrayList<>();
    }

    /**
     * The button is added as a child but not to either position list; onMeasure puts it at index 0
     * of the trailing list only when something overflows.
     */
    @SuppressLint("NewApi")
    private void addOverflowButton(Context context) {
        overflowButton = (FLChameleonImageView) (LayoutInflater.from(context).inflate(R.layout.action_bar_overflow_button, this, false));
        overflowButton.setId(R.id.action_bar_overflow_button_id);
        if (FlipboardUtil.isRtl()) {
            overflowButton.setScaleX(getResources().getInteger(R.integer.rtl_scale_x));
        }
        overflowButton.setImageResource(R.drawable.icon_overflow_tab);
        overflowButton.setOnClickListener(new FLActionBar$1(this));
        setOverflowButtonStyle(FLActionBar$FLActionBarButtonStyle.NORMAL);
        addView(overflowButton);
    }

    public void setCenterViewHidden(boolean centerViewHidden) {
        this.centerViewHidden = centerViewHidden;
    }

    /**
     * Works as a toggle: with overflow items and no open popover it opens one with no anchor view;
     * otherwise it unregisters the back listener and closes any open popover.
     */
    public final void showOverflowPopover() {
        int size = getOverflowItems().size();
        if (size > 0 && popover == null) {
            popover = new FLActionBarPopover(activity, this, null, getOverflowItems());
            popover.show();
        } else {
            activity.removeOnBackPressedListener(this);
            dismissOverflowPopover();
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Closing the popover ends this listener's part; without one the press goes on.
        return dismissOverflowPopover();
    }

    /**
     * Returns true only when a popover was open; clearing the field lets the next overflow tap
     * open a new one.
     */
    public final boolean dismissOverflowPopover() {
        if (popover != null) {
            activity.removeOnBackPressedListener(this);
            popover.dismiss();
            popover = null;
            return true;
        }
        return false;
    }

    public List<FLActionBarMenuItem> getOverflowItems() {
        return overflowItems;
    }

    /**
     * Bottom padding is zeroed because onLayout pins the background to the bottom edge. The
     * background layout is inflated into this bar once; later calls only recolor it from the
     * inverted flag.
     */
    public final void initBackground() {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);

        if (backgroundView == null) {
            View.inflate(getContext(), R.layout.action_bar_background, this);
            backgroundView = findViewById(R.id.action_bar_background_view);
        }

        int background = inverted ? getResources().getColor(R.color.action_bar_background_inverted)
                : getResources().getColor(R.color.action_bar_background);
        backgroundView.setBackgroundColor(background);
    }

    /**
     * Picks INVERTED or REGULAR from the inverted flag and always shows the button.
     */
    public final View setDefaultHomeButton() {
        FLActionBar$HomeButtonStyle type = inverted ? FLActionBar$HomeButtonStyle.INVERTED : FLActionBar$HomeButtonStyle.REGULAR;
        return setHomeButton(true, type);
    }

    public final View setHomeButton(boolean show) {
        FLActionBar$HomeButtonStyle type = inverted ? FLActionBar$HomeButtonStyle.INVERTED : FLActionBar$HomeButtonStyle.REGULAR;
        return setHomeButton(show, type);
    }

    @SuppressLint("NewApi")
    public final View setHomeButton(FLActionBar$HomeButtonStyle style) {
        return setHomeButton(true, style);
    }

    /**
     * Replaces any existing home button with a freshly inflated one at index 0 of endViews in LTR
     * or startViews in RTL, so it sits at the outer edge. Returns the new view, or null when show
     * is false; the style is stored either way.
     */
    @SuppressLint("NewApi")
    public final View setHomeButton(boolean show, FLActionBar$HomeButtonStyle style) {
        homeButtonStyle = style;
        if (show) {
            // The old button is taken out of the list for the current direction before it is
            // removed as a child, so the list does not keep a detached view.
            if (homeButton != null) {
                if (FlipboardUtil.isRtl()) {
                    startViews.remove(homeButton);
                } else {
                    endViews.remove(homeButton);
                }

                removeView(homeButton);
            }

            FLChameleonImageView icon = (FLChameleonImageView) View.inflate(getContext(), R.layout.action_bar_home_button, null);
            icon.setId(android.R.id.home);

            homeButton = icon;
            if (FlipboardUtil.isRtl()) {
                startViews.add(0, homeButton);
            } else {
                endViews.add(0, homeButton);
            }
            addView(homeButton);

            // OVERLAY drops the padding and DOWN shows an arrow with even padding. INVERTED uses
            // the logo with a white tint, and every other style uses the logo with a black tint.
            if (style == FLActionBar$HomeButtonStyle.OVERLAY) {
                icon.setImageResource(R.drawable.navbar_home);
                homeButton.setPadding(0, 0, 0, 0);
            } else if (style == FLActionBar$HomeButtonStyle.INVERTED) {
                icon.setImageResource(R.drawable.logo_nav_bar);
                icon.setTintColors(R.color.white, R.color.explore_frost);
            } else if (style == FLActionBar$HomeButtonStyle.DOWN) {
                icon.setImageResource(R.drawable.action_keyboard_arrow_down);
                int padding = getResources().getDimensionPixelSize(R.dimen.action_bar_home_button_padding);
                icon.setPadding(padding, padding, padding, padding);
            } else {
                icon.setImageResource(R.drawable.logo_nav_bar);
                icon.setTintColors(R.color.black, R.color.explore_frost);
            }

            if (FlipboardUtil.isRtl()) {
                homeButton.setScaleX(getResources().getInteger(R.integer.rtl_scale_x));
            }

            // Each new button gets its own listener that forwards a synthetic home item to the
            // activity.
            homeButton.setOnClickListener(new FLActionBar$2(this));
        } else {
            if (homeButton != null) {
                if (FlipboardUtil.isRtl()) {
                    startViews.remove(homeButton);
                } else {
                    endViews.remove(homeButton);
                }
                removeView(homeButton);
            }
            homeButton = null;
        }
        return homeButton;
    }

    public FLActionBar$HomeButtonStyle getHomeButtonType() {
        return homeButtonStyle;
    }

    /**
     * Picks INVERTED or NORMAL from the inverted flag.
     */
    public final void resetOverflowButtonStyle() {
        setOverflowButtonStyle(inverted ? FLActionBar$FLActionBarButtonStyle.INVERTED : FLActionBar$FLActionBarButtonStyle.NORMAL);
    }

    /**
     * Does nothing when the bar has no overflow button. SMALL_GRAY swaps in the comment icon and
     * padding but keeps the current tint; every other style sets a tint and restores the overflow
     * icon.
     */
    public final void setOverflowButtonStyle(FLActionBar$FLActionBarButtonStyle style) {
        int icon = R.drawable.icon_overflow_tab;
        if (overflowButton != null) {
            switch (style) {
                case SMALL_GRAY: {
                    icon = R.drawable.icon_comment_bubble;
                    int padding = getResources().getDimensionPixelSize(R.dimen.action_bar_home_button_padding);
                    overflowButton.setPadding(padding, padding, padding, padding);
                    break;
                }
                case GREY:
                    overflowButton.setTintColors(R.color.explore_frost, R.color.black);
                    break;
                case INVERTED:
                    overflowButton.setTintColors(R.color.white, R.color.explore_frost);
                    break;
                default:
                    overflowButton.setTintColors(R.color.black, R.color.explore_frost);
                    break;
            }
            overflowButton.setImageResource(icon);
        }
    }

    /**
     * Children must carry FrameLayout.LayoutParams because onMeasure reads their gravity and both
     * passes cast them to margin params; the generate methods below convert any other params.
     */
    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof FrameLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new FrameLayout.LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Leading views are measured first and their widths added to usedWidth, and if-room items are
     * always placed. Next it estimates the width to reserve for always items or the overflow
     * button. The center view gets what is left, and always items are then fitted one by one into
     * availableWidth, spilling into the overflow. Finally the positioned views are re-measured at
     * the bar height.
     */
    @SuppressWarnings({"SuspiciousNameCombination", "deprecation"})
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int computedHeight = 0;
        int continuousWidth = MeasureSpec.getSize(widthMeasureSpec);

        // In LTR startViews is rebuilt each pass while endViews keeps the home and section
        // buttons; in RTL the roles swap. This is why the loops below check contains before
        // adding.
        centerView = null;
        ifRoomItems.clear();
        alwaysItems.clear();
        if (FlipboardUtil.isRtl()) {
            endViews.clear();
        } else {
            startViews.clear();
        }
        overflowItems.clear();

        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                FLActionBarMenuItem c = menu.getMenuItem(i);
                if (c.visible) {
                    // showAsAction 0 goes straight to the overflow. Any value with the IF_ROOM
                    // bit, such as IF_ROOM combined with WITH_TEXT, counts as if-room, and any
                    // other non-zero value is an always item.
                    if (c.showAsAction == 0) {
                        overflowItems.add(c);
                    } else if ((c.showAsAction & MenuItem.SHOW_AS_ACTION_IF_ROOM) == MenuItem.SHOW_AS_ACTION_IF_ROOM) {
                        ifRoomItems.add(c);
                    } else {
                        alwaysItems.add(c);
                    }
                } else {
                    // Hidden menu items also hide their action views so they take no space.
                    if (c.actionView != null) {
                        c.actionView.setVisibility(View.GONE);
                    }
                }
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Home button and background are handled separately, and GONE children take no space.
            if (v.getVisibility() == View.GONE || v == homeButton || v == backgroundView) {
                continue;
            }
            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) v.getLayoutParams();
            // Only exact CENTER gravity marks the center view; if several children have it, the
            // last in child order wins.
            if (l.gravity == Gravity.CENTER) {
                centerView = v;
                if (centerViewHidden) {
                    centerView.setVisibility(View.GONE);
                }
            }

            // In RTL, START children go to startViews and LEFT children to endViews; in LTR, LEFT
            // and START both go to endViews. Other gravities are not collected here.
            if (FlipboardUtil.isRtl()) {
                if (l.gravity == Gravity.START) {
                    if (!startViews.contains(v)) {
                        startViews.add(v);
                    }
                } else if (l.gravity == Gravity.LEFT && !endViews.contains(v)) {
                    endViews.add(v);
                }
            } else {
                if ((l.gravity == Gravity.LEFT || l.gravity == Gravity.START) && !endViews.contains(v)) {
                    endViews.add(v);
                }
            }
        }

        int usedWidth;
        // usedWidth starts at the padding on the side where the leading views begin.
        if (FlipboardUtil.isRtl()) {
            usedWidth = getPaddingRight();
        } else {
            usedWidth = getPaddingLeft();
        }

        // Measure the leading views and keep the tallest height
        List<View> views;
        if (FlipboardUtil.isRtl()) {
            views = startViews;
        } else {
            views = endViews;
        }

        if (views.size() > 0) {
            for (View v : views) {
                if (v.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();

                // Leading widths count their margins, and the height kept is the tallest view plus
                // its margins.
                measureChildWithMargins(v, widthMeasureSpec, 0, heightMeasureSpec, 0);
                usedWidth += v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                computedHeight = Math.max(computedHeight, v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }

        // Assume we will be showing the overflow button
        int nonOverflowWidthEstimate = overflowButton == null ? 0 : getResources().getDimensionPixelSize(R.dimen.action_bar_home_button_padding);

        // The last if-room action view gets the padding dimension as its left margin (right margin
        // in RTL), set before it is measured below.
        if (ifRoomItems.size() > 0) {
            View lastView = ifRoomItems.get(ifRoomItems.size() - 1).getActionView();
            ViewGroup.MarginLayoutParams lastParams = ((ViewGroup.MarginLayoutParams) lastView.getLayoutParams());
            if (FlipboardUtil.isRtl()) {
                lastParams.rightMargin = (int) getResources().getDimension(R.dimen.action_bar_home_button_padding);
            } else {
                lastParams.leftMargin = (int) getResources().getDimension(R.dimen.action_bar_home_button_padding);
            }
        }

        // Force IF_ROOM buttons into positions before measuring center
        for (FLActionBarMenuItem item : ifRoomItems) {
            // Only measured widths, not margins, go into the estimate. Example: with an overflow
            // button and a padding dimension of 16, two if-room views 40 wide bring the estimate
            // to 96.
            View actionView = item.getActionView();
            actionView.setVisibility(View.VISIBLE);
            measureChildWithMargins(actionView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            nonOverflowWidthEstimate += actionView.getMeasuredWidth();

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) actionView.getLayoutParams();
            computedHeight = Math.max(computedHeight, actionView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

            if (FlipboardUtil.isRtl()) {
                if (!endViews.contains(actionView)) {
                    endViews.add(actionView);
                }
            } else {
                if (!startViews.contains(actionView)) {
                    startViews.add(actionView);
                }
            }
        }

        // We'll either show the ALWAYS buttons + center, or the overflow button + center
        int reservedWidth;
        // The overflow button stays hidden until it is known to be needed.
        if (overflowButton != null) {
            overflowButton.setVisibility(View.GONE);
        }
        // Reserves the overflow button's width when there is more than one always item or
        // something already sits in the overflow. The button is measured only for its width.
        if (overflowButton != null && (alwaysItems.size() > 1 || overflowItems.size() > 0)) {
            overflowButton.setVisibility(View.VISIBLE);
            measureChildWithMargins(overflowButton, widthMeasureSpec, 0, heightMeasureSpec, 0);
            overflowButton.setVisibility(View.GONE);

            // Example: an overflow button 48 wide and an estimate of 96 reserve 144 beside the
            // center view.
            reservedWidth = overflowButton.getMeasuredWidth() + nonOverflowWidthEstimate;
        } else if (alwaysItems.size() == 1) {
            View actionView = alwaysItems.get(0).getActionView();
            actionView.setVisibility(View.VISIBLE);
            measureChildWithMargins(actionView, widthMeasureSpec, 0, heightMeasureSpec, 0);

            reservedWidth = actionView.getMeasuredWidth() + nonOverflowWidthEstimate;
        } else {
            reservedWidth = nonOverflowWidthEstimate;
        }

        // Measure the center view
        int availableWidth;
        if (centerView != null && !centerViewHidden) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();
            // The center view may use at most the width left after the leading views and the
            // reserved width.
            int viewSpecWidth = MeasureSpec.makeMeasureSpec(continuousWidth - usedWidth - reservedWidth, MeasureSpec.AT_MOST);
            centerView.measure(viewSpecWidth, heightMeasureSpec);

            computedHeight = Math.max(computedHeight, centerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            // availableWidth is what always items may use after the center view's actual width,
            // never below zero.
            availableWidth = Math.max(0, continuousWidth - usedWidth - centerView.getMeasuredWidth());
        } else {
            availableWidth = continuousWidth - usedWidth;
        }

        // Now position the remaining buttons
        boolean needsOverflow = false;
        int fittedWidth = 0;
        // Always items are fitted in menu order, and once one fails, every later item also goes to
        // the overflow, even a narrower one. Example: availableWidth 250, estimate 96, overflow
        // button 48 and items 100 wide. The first item gives 196, and 48+196=244 fits. The second
        // gives 296 and fails, so fittedWidth stays 196.
        for (FLActionBarMenuItem item : alwaysItems) {
            View actionView = item.getActionView();
            if (needsOverflow) {
                actionView.setVisibility(View.GONE);
                overflowItems.add(item);
                continue;
            }

            actionView.setVisibility(View.VISIBLE);
            measureChildWithMargins(actionView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int actionWidth = actionView.getMeasuredWidth();
            nonOverflowWidthEstimate += actionWidth;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) actionView.getLayoutParams();
            computedHeight = Math.max(computedHeight, actionView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

            // With an overflow button its width is counted as taken; without one only the running
            // estimate is compared.
            if (overflowButton != null && overflowButton.getMeasuredWidth() + nonOverflowWidthEstimate > availableWidth) {
                actionView.setVisibility(View.GONE);
                overflowItems.add(item);
                needsOverflow = true;
                fittedWidth = nonOverflowWidthEstimate - actionWidth;
            } else if (nonOverflowWidthEstimate > availableWidth) {
                actionView.setVisibility(View.GONE);
                overflowItems.add(item);
                needsOverflow = true;
                fittedWidth = nonOverflowWidthEstimate - actionWidth;
            } else {
                if (FlipboardUtil.isRtl()) {
                    endViews.add(actionView);
                } else {
                    startViews.add(actionView);
                }
                fittedWidth = nonOverflowWidthEstimate;
            }
        }

        // The overflow button is shown only when something overflowed, at index 0 of the trailing
        // list so onLayout puts it at the outer edge.
        if (overflowButton != null && overflowItems.size() > 0) {
            if (FlipboardUtil.isRtl()) {
                endViews.add(0, overflowButton);
            } else {
                startViews.add(0, overflowButton);
            }
            overflowButton.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) overflowButton.getLayoutParams();
            computedHeight = Math.max(computedHeight, overflowButton.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }

        // Measure the background
        if (backgroundView != null && backgroundView.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) backgroundView.getLayoutParams();
            // The background is measured with the controls' height already used and stacked below
            // them, so the bar grows by its height plus margins.
            measureChildWithMargins(backgroundView, widthMeasureSpec, 0, heightMeasureSpec, computedHeight);
            computedHeight += backgroundView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }


        // The bar wraps its content only when the application flag is set and endViews is empty.
        // It then takes the larger of the fitted always width (plus the overflow button when
        // shown) and reservedWidth; otherwise it fills the spec width.
        int newWidth = FlipboardApplication.instance.wrapActionBarWidth && endViews.size() == 0 ? Math.max(
                overflowButton != null && overflowItems.size() > 0 ? fittedWidth + overflowButton.getMeasuredWidth() : fittedWidth,
                reservedWidth) : continuousWidth;

        // Measure the views
        int newHeight;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY height spec is honored; otherwise the bar is as tall as its tallest control
        // plus the background, but not under the minimum height.
        if (heightMode == MeasureSpec.EXACTLY) {
            newHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            newHeight = Math.max(this.getSuggestedMinimumHeight(), computedHeight);
        }

        // startViews are measured once more. In LTR every one of them, and in RTL only the home
        // button, is then stretched to the full bar height at its measured width.
        for (View c : startViews) {
            measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);

            boolean expandVerticallyToo;
            if (FlipboardUtil.isRtl()) {
                expandVerticallyToo = c == homeButton;
            } else {
                expandVerticallyToo = true;
            }

            if (expandVerticallyToo) {
                int widthSpec = MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
                c.measure(widthSpec, heightSpec);
            }
        }

        // endViews are not re-measured here; in RTL all of them, and in LTR only the home button,
        // are stretched to the bar height.
        for (View c : endViews) {
            boolean expandVerticallyToo;
            if (FlipboardUtil.isRtl()) {
                expandVerticallyToo = true;
            } else {
                expandVerticallyToo = c == homeButton;
            }

            if (expandVerticallyToo) {
                int widthSpec = MeasureSpec.makeMeasureSpec(c.getMeasuredWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
                c.measure(widthSpec, heightSpec);
            }
        }

        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), newWidth), newHeight);
    }

    /**
     * Places children only from the lists onMeasure built plus the center and background views,
     * using their measured sizes.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // Layout the background
        if (backgroundView != null && backgroundView.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backgroundView.getLayoutParams();
            int regularWidth = backgroundView.getMeasuredWidth();
            int regularHeight = backgroundView.getMeasuredHeight();
            l = getPaddingLeft();
            l = l + params.leftMargin;
            // The background is pinned to the bottom edge at its measured height.
            t = height - regularHeight;
            int rr = l + regularWidth;
            b = t + regularHeight;
            backgroundView.layout(l, t, rr, b);
        }

        l = getPaddingLeft();
        // Layout the left buttons first
        for (View child : endViews) {
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int vw = child.getMeasuredWidth();

            // Each left-laid view is vertically centered and advances l past itself and both
            // margins; l then serves as the left limit for the center view.
            l += lp.leftMargin;
            t = height / 2 - child.getMeasuredHeight() / 2;
            int rr = l + vw;
            b = t + child.getMeasuredHeight();

            child.layout(l, t, rr, b);
            l += vw;

            l += lp.rightMargin;
        }

        // Without an overflow button the right edge is inset by the padding dimension; with one,
        // views start flush at the right edge.
        int newRight = overflowButton == null ? width - getResources().getDimensionPixelSize(R.dimen.action_bar_home_button_padding) : width;

        // Layout from right to left
        for (int i = 0; i < startViews.size(); i++) {
            // Index 0 lands rightmost, and each view moves newRight left by its width plus both
            // margins.
            View child = startViews.get(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int vw = child.getMeasuredWidth();

            int left = newRight - params.rightMargin - vw;
            t = height / 2 - child.getMeasuredHeight() / 2;
            int rr = left + vw;
            b = t + child.getMeasuredHeight();
            child.layout(left, t, rr, b);

            newRight -= vw + params.leftMargin + params.rightMargin;
        }

        // The center view is centered on the bar. It shifts left to end at newRight if it would
        // run into the right-laid views, or else right to l if it would run into the left-laid
        // ones. Example: width 400, view 120 wide and newRight 240; 200+60 exceeds 240, so it
        // spans 120 to 240.
        if (centerView != null && centerView.getMeasuredWidth() > 0) {
            int center = width / 2;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();

            int vw = centerView.getMeasuredWidth();
            int vh = centerView.getMeasuredHeight();
            // FILL_PARENT height makes it as tall as the bar; otherwise it is vertically centered
            // at its measured height.
            if (lp.height == LayoutParams.FILL_PARENT) {
                vh = height;
            }
            int nl = center - vw / 2;
            if (center + vw / 2 > newRight) {
                nl = newRight - vw;
            } else if (l > nl) {
                nl = l;
            }

            t = (height - vh) / 2;
            centerView.layout(nl, t, nl + vw, t + vh);
        }

        // Positioning is done
    }

    /**
     * Only the first call can merge the main menu into the incoming menu and add a missing
     * overflow button. Each call removes the previous menu's action views and then adds a child
     * with a click listener for each item with non-zero showAsAction. Zero items get no view and
     * appear only through the overflow.
     */
    public void setMenu(FLActionBarMenu menu) {
        if (this.menu == null) {
            // The main activity bar gets the main menu, with its items kept in the overflow
            boolean isMainActivityBar = getId() == R.id.main_activity_action_bar;
            if (FlipboardManager.instance.mainMenuEnabled && isMainActivityBar) {
                activity.getMenuInflater().inflate(R.menu.main_menu, menu);
                // SHOW_AS_ACTION_NEVER is 0, so onMeasure sends these items to the overflow.
                menu.findMenuItem(R.id.menu_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                menu.findMenuItem(R.id.menu_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                if (FlipboardManager.instance.fontSizeMenuEnabled) {
                    menu.findMenuItem(R.id.menu_font_size_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                } else {
                    // With font sizing disabled the item is hidden instead, so onMeasure skips it.
                    menu.findMenuItem(R.id.menu_font_size_menu).visible = false;
                }
            }
            if (!isMainActivityBar && overflowButton == null) {
                addOverflowButton(getContext());
            }
        }
        // The old menu's action views are detached before the new ones are added, so replacing a
        // menu leaves no old children behind.
        if (this.menu != null) {
            for (int i = 0; i < this.menu.size(); i++) {
                removeView(this.menu.getMenuItem(i).getActionView());
            }
        }

        this.menu = menu;

        for (int i = 0; i < menu.size(); i++) {
            final FLActionBarMenuItem item = menu.getMenuItem(i);

            if (item.showAsAction != 0) {
                item.getActionView().setOnClickListener(new FLActionBar$3(this, item));
                addView(item.getActionView());
            }
        }
    }

    public FLActionBarMenu getMenu() {
        return menu;
    }

    /**
     * Adds at most one section button per bar, and only when section buttons are enabled; its
     * click opens the section and finishes the current activity.
     */
    @SuppressLint("InlinedApi")
    public final void addSectionButton(final Section section, final Bundle args, String title) {
        if (sectionButtonAdded) {
            return;
        } else if (FlipboardUtil.isSectionButtonEnabled()) {
            sectionButtonAdded = true;

            Button button;
            // The inverted layout is used when the home button style is INVERTED.
            if (getHomeButtonType() == FLActionBar$HomeButtonStyle.INVERTED) {
                button = (Button) View.inflate(activity, R.layout.action_bar_section_button_inverted, null);
            } else {
                button = (Button) View.inflate(activity, R.layout.action_bar_section_button, null);
            }

            // A null title falls back to the section's title.
            if (title == null) {
                title = section.getTitle();
            }

            if (title != null) {
                button.setText(title);
            } else {
                button.setText(section.getTitle());
            }

            // Top and bottom padding are removed while the layout's side padding is kept.
            button.setPadding(button.getPaddingLeft(), 0, button.getPaddingRight(), 0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.action_bar_home_button_padding);
            params.gravity = 8388615;

            // Index 1 places the button right after an attached, visible home button; otherwise it
            // goes first. The same index is used in the position list and among the children.
            int index = (homeButton == null || homeButton.getParent() == null
                    || homeButton.getVisibility() == View.GONE) ? 0 : 1;

            if (FlipboardUtil.isRtl()) {
                startViews.add(index, button);
            } else {
                endViews.add(index, button);
            }

            addView(button, index, params);

            button.setLayoutParams(params);
            button.setOnClickListener(new FLActionBar$4(this, section, args));
        }
    }
}
