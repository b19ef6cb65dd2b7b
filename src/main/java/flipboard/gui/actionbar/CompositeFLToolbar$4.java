/*
 * Enables or disables the menu item with a given id on each toolbar it is applied to.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

class CompositeFLToolbar$4 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final int itemId;
    final boolean enabled;

    CompositeFLToolbar$4(CompositeFLToolbar toolbar, int itemId, boolean enabled) {
        this.owner = toolbar;
        this.itemId = itemId;
        this.enabled = enabled;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        // A toolbar whose menu lacks this id gives null from findItem and is skipped instead of
        // failing.
        if (item != null) {
            item.setEnabled(enabled);
        }
    }
}
