/*
 * Adds the same menu item click listener to every toolbar it is applied to, so clicks on any
 * toolbar of the composite reach that one listener.
 */
package flipboard.gui.actionbar;

import android.support.v7.widget.Toolbar;

class CompositeFLToolbar$3 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final Toolbar.OnMenuItemClickListener listener;

    CompositeFLToolbar$3(CompositeFLToolbar toolbar, Toolbar.OnMenuItemClickListener listener) {
        this.owner = toolbar;
        this.listener = listener;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        // FLToolbar ignores setOnMenuItemClickListener, so the listener joins its chain instead.
        toolbar.addMenuItemClickListener(listener);
    }
}
