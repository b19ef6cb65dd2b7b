package flipboard.gui.actionbar;

import android.support.v7.widget.Toolbar.OnMenuItemClickListener;
import android.view.MenuItem;

/**
 * Hands each menu item to the hosting activity's options handler and returns whatever that handler
 * reports as consumed.
 */
class FLToolbar$3 implements OnMenuItemClickListener {
    final FLToolbar toolbar;

    FLToolbar$3(FLToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return toolbar.activity.onOptionsItemSelected(item);
    }
}
