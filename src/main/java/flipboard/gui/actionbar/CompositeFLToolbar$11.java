/*
 * Sets the title of the titled menu item in one toolbar's menu to the given string.
 */
package flipboard.gui.actionbar;

import android.view.MenuItem;

import flipboard.app.R;

class CompositeFLToolbar$11 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final String title;
    final int itemId;

    CompositeFLToolbar$11(CompositeFLToolbar toolbar, String title) {
        this.owner = toolbar;
        this.itemId = R.id.action_toolbar_titled_item;
        this.title = title;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        MenuItem item = toolbar.getMenu().findItem(itemId);
        // findItem gives null when the menu has no such item, for example before it is inflated,
        // and then nothing happens.
        if (item != null) {
            item.setTitle(title);
        }
    }
}
