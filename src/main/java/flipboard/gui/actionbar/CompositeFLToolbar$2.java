/*
 * When the global manager enables the toolbar menu, inflates the main menu into one toolbar,
 * disables one item if the manager says so, and adds a click listener.
 */
package flipboard.gui.actionbar;

import android.view.Menu;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

public class CompositeFLToolbar$2 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;

    public CompositeFLToolbar$2(CompositeFLToolbar toolbar) {
        this.owner = toolbar;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        if (FlipboardManager.instance.toolbarMenuEnabled) {
            toolbar.inflateMenu(R.menu.toolbar_main);
            Menu menu = toolbar.getMenu();
            // The item is disabled rather than removed, so it stays in the menu.
            if (!FlipboardManager.instance.toolbarMenuItemEnabled) {
                menu.findItem(R.id.action_toolbar_item).setEnabled(false);
            }
            // Each toolbar gets its own new listener.
            toolbar.addMenuItemClickListener(new FLToolbar$3(toolbar));
        }
    }
}
