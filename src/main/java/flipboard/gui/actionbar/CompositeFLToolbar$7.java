package flipboard.gui.actionbar;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class CompositeFLToolbar$7 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final int itemId;
    final int showAsAction;

    CompositeFLToolbar$7(CompositeFLToolbar compositeFLToolbar) {
        this.owner = compositeFLToolbar;
        this.itemId = 2131887033;
        // SHOW_AS_ACTION_NEVER keeps this item in the overflow menu instead of showing it as an
        // action button.
        this.showAsAction = MenuItemCompat.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        item.setShowAsAction(showAsAction);
    }
}
