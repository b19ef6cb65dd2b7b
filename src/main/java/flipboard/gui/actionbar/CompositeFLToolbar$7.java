/*
 * Makes the overflow item in one toolbar's menu never show as an action, so it stays in the
 * overflow menu.
 */
package flipboard.gui.actionbar;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import flipboard.app.R;

class CompositeFLToolbar$7 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final int itemId;
    final int showAsAction;

    CompositeFLToolbar$7(CompositeFLToolbar toolbar) {
        this.owner = toolbar;
        this.itemId = R.id.action_toolbar_overflow_item;
        this.showAsAction = MenuItemCompat.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        // There is no null check here, so the menu must already hold this item, or the next line
        // throws a NullPointerException.
        MenuItem item = toolbar.getMenu().findItem(itemId);
        item.setShowAsAction(showAsAction);
    }
}
