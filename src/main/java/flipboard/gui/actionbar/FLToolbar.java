/*
 * Toolbar that builds its content from XML attributes. The inverted flag picks the theme and
 * colors, and bits of flags add a follow button, a loading indicator and an auto-fitting title. It
 * also draws an optional one-pixel divider along the bottom. All menu clicks pass through one
 * internal listener, which fans out to listeners added with addMenuItemClickListener, newest
 * first. The built-in title appearance and the subtitle are disabled, and titles go to the
 * toolbar's own title view. Attribute setup runs only in the XML constructors.
 */
package flipboard.gui.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLTextView;
import flipboard.gui.FollowButton;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;
import flipboard.util.ColorFilterUtil;

import io.sweers.barber.Barber;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitHelper;

public class FLToolbar extends Toolbar {

    /**
     * Selects the light-on-dark scheme; drives the theme, title, icon, follow button and divider
     * colors.
     */
    protected boolean inverted;

    protected boolean navigationEnabled;

    protected boolean logoEnabled;

    /**
     * Bit set read in initFromAttributes: 0x1 adds a title, 0x10 a follow button and 0x100 a
     * loading indicator, so 0x11 adds a title and a follow button.
     */
    protected int flags = 0;

    protected boolean dividerEnabled = false;

    protected CharSequence title;
    /**
     * -1 means unset, and initFromAttributes replaces it with the theme default; an explicit
     * opaque white, which is also -1 as an int, is replaced in the same way.
     */
    protected int dividerColor = -1;

    /**
     * Set only when the constructing context is a FlipboardActivity; child views and click
     * handlers use it.
     */
    public FlipboardActivity activity;
    FollowButton followButton;
    /**
     * getTitleView falls back to this view, and removeCustomTitleView detaches it.
     */
    View customTitleView;
    private FLTextView titleView;
    private FLBusyView loadingIndicator;

    /**
     * Consulted in order by the internal listener; newly added listeners go to the front.
     */
    final List<OnMenuItemClickListener> menuItemClickListeners = new ArrayList<>();
    private final OnMenuItemClickListener internalMenuItemClickListener = new FLToolbar$1(this);
    /**
     * Gap in pixels, 16dp, left at each end of the divider.
     */
    private final int dividerInset;
    private final Paint dividerPaint = new Paint();

    /**
     * Reads no attributes and does not attach the internal menu listener, so flags, the divider
     * and the listener fan-out stay inactive.
     */
    public FLToolbar(Context context) {
        super(context);
        dividerInset = computeDividerInset();
    }

    public FLToolbar(Context context, AttributeSet attrs) {
        // The superclass gets a context themed by the inverted attribute; the helper is static
        // because it runs before the instance exists.
        super(createThemedContext(context, attrs, 0), attrs);
        dividerInset = computeDividerInset();
        initFromAttributes(context, attrs);
    }

    public FLToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(createThemedContext(context, attrs, defStyle), attrs, defStyle);
        dividerInset = computeDividerInset();
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Fills the attribute-backed fields; every step below depends on their values.
        Barber.style(this, attrs, R.styleable.FLToolbar);

        if (context instanceof FlipboardActivity) {
            activity = ((FlipboardActivity) context);
        }

        // Goes through the overridden setter, which accepts only this internal listener.
        setOnMenuItemClickListener(internalMenuItemClickListener);

        updateNavigationIcons();

        boolean hasFollowButton = (flags & 0x10) == 0x10;
        boolean hasTitle = (flags & 0x1) == 0x1;
        boolean hasLoadingIndicator = (flags & 0x100) == 0x100;

        // The start content inset doubles as the loading indicator's top and bottom margin.
        int sidePadding = getContentInsetStart();

        if (hasFollowButton) {
            followButton = new FollowButton(activity);
            followButton.setInverted(inverted);
            // Placed at the end when the app prefers end gravity, otherwise at the start, and
            // centered vertically in both cases.
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, (FlipboardApplication.instance.prefersEndGravity() ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
            addView(followButton, lp);
        }

        if (hasLoadingIndicator) {
            loadingIndicator = new FLBusyView(activity);
            loadingIndicator.setVisibility(View.GONE);
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
            lp.setMargins(0, sidePadding, 0, sidePadding);
            addView(loadingIndicator, lp);
        }

        if (hasTitle) {
            titleView = new FLTextView(activity);
            titleView.setTextColor(getResources().getColor(inverted ? R.color.white : R.color.toolbar_text));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.toolbar_title_text_size));
            titleView.setMaxLines(2);
            // The app-wide typeface is applied only at runtime, not in the layout editor preview.
            if (!isInEditMode()) {
                titleView.setTypeface(FlipboardManager.instance.defaultTypeface);
            }
            // Shrinks the text, down to the minimum size, so that it fits in two lines.
            AutofitHelper.create(titleView)
                    .setMinTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.toolbar_title_min_text_size));
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(titleView, lp);
            // Pushes the attribute title into the new view; setTitle does nothing until titleView
            // exists.
            setTitle(title);
        }

        if (followButton != null) {
            followButton.setInverted(inverted);
        }

        if (titleView != null) {
            titleView.setTextColor(getResources().getColor((inverted ? R.color.white : R.color.toolbar_text)));
        }

        if (dividerColor == -1) {
            dividerColor = getDefaultDividerColor();
        }

        // When the divider is disabled the paint color stays unset here; setDividerEnabled or
        // setDividerColor sets it later.
        if (dividerEnabled) {
            updateDividerPaint();
        }
    }

    private int getDefaultDividerColor() {
        return getResources().getColor(inverted ? R.color.toolbar_divider_inverted : R.color.toolbar_divider);
    }

    private void updateNavigationIcons() {
        if (navigationEnabled) {
            setNavigationIcon(R.drawable.toolbar_nav_up);
            // A new listener is attached each time navigation is enabled, and a click goes to the
            // activity's root.
            setNavigationOnClickListener(new FLToolbar$2(this));
        } else {
            setNavigationIcon(null);
        }

        if (logoEnabled) {
            setLogo(R.drawable.toolbar_logo);
        } else {
            setLogo(null);
        }
    }

    /**
     * Does this toolbar instance have a follow button?
     */
    public final boolean hasFollowButton() {
        return followButton != null;
    }

    /**
     * @return The follow button instance, if applicable
     * @throws RuntimeException if there isn't one.
     */
    public FollowButton getFollowButton() {
        if (!hasFollowButton()) {
            throw new RuntimeException("No FollowButton in this FLToolbar");
        } else {
            return followButton;
        }
    }

    /**
     * @return The title view instance, if applicable
     * @throws RuntimeException if there isn't one.
     */
    public View getTitleView() {
        // Prefers the built-in title view over a custom one.
        if (this.titleView != null) {
            return titleView;
        } else if (customTitleView != null) {
            return customTitleView;
        } else {
            throw new RuntimeException("No FLTextView in this FLToolbar");
        }
    }

    public final void removeCustomTitleView() {
        if (customTitleView != null) {
            removeView(customTitleView);
        }
        // With no custom view present this only leaves the field null.
        customTitleView = null;
    }

    public FLBusyView getLoadingIndicator() {
        if (loadingIndicator == null) {
            throw new RuntimeException("No FLBusyView in this FLToolbar");
        } else {
            return loadingIndicator;
        }
    }

    @Override
    public CharSequence getTitle() {
        // Ignores the superclass title; returns null when flags requested no title view.
        if (titleView != null) {
            return titleView.getText();
        } else {
            return null;
        }
    }

    /**
     * @return true if the navigation icon is enabled, false otherwise.
     */
    public final boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    /**
     * Helper to call {@link android.support.v7.widget.Toolbar#setNavigationIcon(int)} and
     * {@link android.support.v7.widget.Toolbar#setLogo(int)} on our behalf since we set both.
     */
    public void setHomeEnabled(boolean isHomeEnabled) {
        setHomeOptions(isHomeEnabled, false);
    }

    /**
     * Overwrites both flags and rebuilds the icons, so setHomeEnabled always clears the logo.
     */
    public final void setHomeOptions(boolean navigationEnabled, boolean logoEnabled) {
        this.navigationEnabled = navigationEnabled;
        this.logoEnabled = logoEnabled;
        updateNavigationIcons();
    }

    @Override
    public void inflateMenu(int resId) {
        super.inflateMenu(resId);
        // Tints every freshly inflated menu right away.
        tintMenuIcons();
    }

    /**
     * Tint Menu Icons based on theme inverted value
     */
    public final void tintMenuIcons() {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            // A checked like item keeps the tint applied to it for the liked state; all other
            // icons become white when inverted and black otherwise.
            if (item.getItemId() != R.id.action_like || !item.isChecked()) {
                Drawable itemIcon = item.getIcon();
                if (itemIcon != null) {
                    item.setIcon(ColorFilterUtil.applyColorFilter(itemIcon, (inverted ? Color.WHITE : Color.BLACK)));
                }
            }
        }
    }

    /**
     * Requires activity to be set. The label falls back to the section's title when title is null,
     * and the button is inserted as the first child. Navigation clicks then open that section,
     * replacing any earlier navigation listener.
     */
    public final void addSectionButton(Section section, Bundle metricsData, String title) {
        int layoutId = (inverted ? R.layout.action_bar_section_button_inverted : R.layout.action_bar_section_button);
        Button button = (Button) activity.getLayoutInflater().inflate(layoutId, this, false);
        button.setText(title == null ? section.getTitle() : title);
        // Vertical padding is removed so the button fits the toolbar height.
        button.setPadding(button.getPaddingLeft(), 0, button.getPaddingRight(), 0);
        addView(button, 0, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        setNavigationOnClickListener(new FLToolbar$4(this, section, metricsData));
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * These overrides do nothing, because titles use the toolbar's own view and no subtitle is
     * shown.
     */
    @Override
    public void setTitleTextAppearance(Context context, int resId) {

    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public void setSubtitle(int resId) {

    }

    @Override
    public void setSubtitle(CharSequence subtitle) {

    }

    @Override
    public void setSubtitleTextAppearance(Context context, int resId) {

    }

    @Override
    public void setSubtitleTextColor(int color) {

    }

    /**
     * dispatchDraw checks the flag on every draw; this call also refreshes the paint color.
     */
    public void setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
        updateDividerPaint();
    }

    public void setDividerColorRes(int colorResId) {
        setDividerColor(getResources().getColor(colorResId));
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        updateDividerPaint();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    private void updateDividerPaint() {
        dividerPaint.setColor(dividerColor);
        // Schedules a redraw so dispatchDraw picks up the new state.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the divider lies on top of them.
        super.dispatchDraw(canvas);

        if (dividerEnabled) {
            // The canvas uses scrolled coordinates, so scroll offsets are added. For example, with
            // height 56, no padding and no scroll, the divider fills y 55 to 56, from 16dp in from
            // each side.
            float dividerY = getScrollY() + getHeight() - getPaddingBottom() - 1;
            canvas.drawRect(getScrollX() + dividerInset, dividerY,
                    getWidth() + getScrollX() - dividerInset, dividerY + 1,
                    dividerPaint);
        }
    }

    private int computeDividerInset() {
        return AndroidUtil.dpToPx(getContext(), 16.0F);
    }

    public final void addMenuItemClickListener(OnMenuItemClickListener listener) {
        // Index 0 gives the most recently added listener the first chance to consume a click.
        menuItemClickListeners.add(0, listener);
    }

    /**
     * Only the internal listener is accepted; others are ignored. Use
     * {@link #addMenuItemClickListener(OnMenuItemClickListener)} instead.
     */
    @Override
    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        if (listener == internalMenuItemClickListener) {
            super.setOnMenuItemClickListener(listener);
        }
    }

    private static Context createThemedContext(Context context, AttributeSet attrs, int defStyle) {
        // Reads only the inverted attribute, with defStyle as the default style, and wraps the
        // context in the matching theme.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FLToolbar, defStyle, 0);
        // The inverted flag, the same index Barbershop reads. It selects one of two themes.
        int themeId = a.getBoolean(R.styleable.FLToolbar_colorsInverted, false) ? R.style.Theme_FLToolbar_Inverted : R.style.Theme_FLToolbar;
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeId);
        a.recycle();
        return themedContext;
    }
}
