/*
 * Implements MenuItem for the custom action bar, holding an item's title, icon, state and click
 * listener, and building the view shown for it on the bar when first asked. Setters that change
 * something visible also push the change into the action view once it exists, keeping item and
 * view in step. getActionView makes an image button for items with an icon and a text button
 * otherwise. Expansion, action providers and submenus are not supported and answer with fixed
 * defaults.
 */
package flipboard.gui.actionbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;

import flipboard.app.R;
import flipboard.gui.FLChameleonImageView;

/**
 * One entry of an FLActionBarMenu: a button on the bar (its action view) or a row of the overflow
 * popover. Items start in the overflow (showAsAction 0) and visible.
 */
public class FLActionBarMenuItem implements MenuItem {
    private final Context context;
    private final int groupId;
    private final int itemId;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    /**
     * The icon is held either as this drawable or as iconRes, and each setIcon clears the other.
     * getIcon can later fill this from iconRes while iconRes stays set.
     */
    private Drawable icon;
    private int iconRes;
    private Intent intent;
    private char numericShortcut;
    private char alphabeticShortcut;
    private boolean checkable;
    private boolean checked;
    private boolean enabled = true;
    /**
     * Chooses the tint colours of an icon button and which layout a text button is inflated from.
     */
    private FLActionBar$FLActionBarButtonStyle buttonStyle = FLActionBar$FLActionBarButtonStyle.NORMAL;

    /**
     * Public so the menu can call it directly, as performIdentifierAction does.
     */
    public MenuItem.OnMenuItemClickListener clickListener;
    public boolean isActionItem;
    public boolean visible = true;
    /**
     * Holds the value given to setShowAsAction unchanged; nothing in this class interprets it.
     */
    public int showAsAction;
    /**
     * Null until getActionView builds a view or setActionView supplies one. Each setter checks it
     * before touching the view.
     */
    public View actionView;

    public FLActionBarMenuItem(Context context, int groupId, int itemId, int order, CharSequence title) {
        this.context = context;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    public FLActionBarMenuItem setActionIcon(int drawableRes) {
        // Same as setIcon(int), returned with the FLActionBarMenuItem type so calls can chain on
        // it.
        return setIcon(drawableRes);
    }

    public void setButtonStyle(FLActionBar$FLActionBarButtonStyle style) {
        buttonStyle = style;
        // Only an image button has a tint to update. A text button that was already built keeps
        // its layout, because the style picks the layout only when getActionView inflates it.
        if (actionView instanceof FLChameleonImageView) {
            applyTint((FLChameleonImageView) actionView);
        }
    }

    /**
     * The bar button: the icon tinted like the overflow button when there is one, else the title
     * as a text button. Made on first use.
     */
    @Override
    public View getActionView() {
        if (actionView == null) {
            // An icon in either form gives an image button, and the title becomes its content
            // description so the button still has accessible text.
            if (icon != null || iconRes != 0) {
                // Inflated with a null parent, so the layout root's own layout params are not
                // applied here.
                FLChameleonImageView button = (FLChameleonImageView) LayoutInflater.from(context).inflate(R.layout.action_bar_overflow_button, null);
                if (icon != null) {
                    button.setImageDrawable(icon);
                } else {
                    button.setImageResource(iconRes);
                }
                applyTint(button);
                button.setContentDescription(title);
                actionView = button;
            } else {
                // INVERTED picks the light-on-dark layout; every other style uses the normal one.
                Button button = (Button) LayoutInflater.from(context).inflate(buttonStyle == FLActionBar$FLActionBarButtonStyle.INVERTED
                        ? R.layout.action_bar_section_button_inverted : R.layout.action_bar_section_button, null);
                button.setText(title);
                actionView = button;
            }
            // Enabled may have been set before the view existed, so it is copied onto the new view
            // here.
            actionView.setEnabled(enabled);
        }
        return actionView;
    }

    private void applyTint(FLChameleonImageView button) {
        // Two colour ids per style: INVERTED passes white then frost, and GREY passes frost then
        // black. NORMAL and SMALL_GRAY both fall to the default of black then frost.
        switch (buttonStyle) {
            case INVERTED:
                button.setTintColors(R.color.white, R.color.explore_frost);
                break;
            case GREY:
                button.setTintColors(R.color.explore_frost, R.color.black);
                break;
            default:
                button.setTintColors(R.color.black, R.color.explore_frost);
                break;
        }
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public FLActionBarMenuItem setTitle(CharSequence title) {
        this.title = title;
        // Only a text button shows the title, so an image button's content description keeps its
        // earlier text.
        if (actionView instanceof Button) {
            ((Button) actionView).setText(title);
        }
        return this;
    }

    @Override
    public FLActionBarMenuItem setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        titleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title was set or it was set to null.
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public FLActionBarMenuItem setIcon(Drawable icon) {
        this.icon = icon;
        // Clearing iconRes stops getIcon from reloading an old resource in place of this drawable.
        iconRes = 0;
        if (actionView instanceof FLChameleonImageView) {
            ((FLChameleonImageView) actionView).setImageDrawable(icon);
        }
        return this;
    }

    @Override
    public FLActionBarMenuItem setIcon(int iconRes) {
        // Dropping the old drawable makes getIcon load from the new id on its next call.
        icon = null;
        this.iconRes = iconRes;
        if (actionView instanceof FLChameleonImageView) {
            ((FLChameleonImageView) actionView).setImageResource(iconRes);
        }
        return this;
    }

    @Override
    public Drawable getIcon() {
        // Loads the drawable on the first call and caches it in icon. With no drawable and iconRes
        // 0, it returns null.
        if (icon == null && iconRes != 0) {
            icon = context.getResources().getDrawable(iconRes);
        }
        return icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        numericShortcut = numericChar;
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return numericShortcut;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        // The checked state is shown as the view's selected state.
        if (actionView != null) {
            actionView.setSelected(checked);
        }
        return this;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // Only stored. No view is hidden here; hasVisibleItems in the menu reads this field.
        this.visible = visible;
        return this;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (actionView != null) {
            actionView.setEnabled(enabled);
        }
        return this;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        showAsAction = actionEnum;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        // Replaces any built view. The item's enabled, checked and icon state are not copied onto
        // the new view.
        actionView = view;
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        // Inflated with a null parent and, like the view setter, without the item's state copied
        // onto it.
        actionView = LayoutInflater.from(context).inflate(resId, null);
        return this;
    }

    /**
     * The provider is not kept, and getActionProvider returns null.
     */
    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    /**
     * Action views never expand here: these calls return false and the expand listener is dropped.
     */
    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        return this;
    }
}
