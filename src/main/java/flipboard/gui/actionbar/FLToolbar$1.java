/*
 * Forwards a menu click to the toolbar's registered listeners in list order and stops at the first
 * one that consumes it.
 */
package flipboard.gui.actionbar;

import android.support.v7.widget.Toolbar.OnMenuItemClickListener;
import android.view.MenuItem;

class FLToolbar$1 implements OnMenuItemClickListener {
    final FLToolbar toolbar;

    FLToolbar$1(FLToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean consume = false;
        for (OnMenuItemClickListener listener : toolbar.menuItemClickListeners) {
            // consume is overwritten on each pass, so the result is true only when some listener
            // returned true; an empty list yields false.
            consume = listener.onMenuItemClick(menuItem);
            if (consume) {
                break;
            }
        }
        return consume;
    }
}
