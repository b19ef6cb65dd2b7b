package flipboard.gui.section;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import flipboard.app.R;

/**
 * The section items of a page's toolbar: share shares the section, refresh loads it again. Other
 * items are left to the next listener.
 */
class SectionFragment$32$2 implements Toolbar.OnMenuItemClickListener {
    final SectionFragment$32 parent;

    SectionFragment$32$2(SectionFragment$32 parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_toolbar_overflow_item) {
            parent.fragment.shareSection();
            return true;
        }
        if (item.getItemId() == R.id.action_toolbar_titled_item) {
            parent.fragment.refresh();
            return true;
        }
        return false;
    }
}
