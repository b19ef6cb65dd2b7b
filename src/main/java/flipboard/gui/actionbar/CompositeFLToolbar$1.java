/*
 * Inflates the section toolbar menu into one toolbar; CompositeFLToolbar runs it through
 * forEachToolbar on both the normal and the inverted toolbar.
 */
package flipboard.gui.actionbar;

import flipboard.app.R;

class CompositeFLToolbar$1 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final int menuResId;

    CompositeFLToolbar$1(CompositeFLToolbar toolbar) {
        this.owner = toolbar;
        this.menuResId = R.menu.toolbar_section;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        toolbar.inflateMenu(menuResId);
    }
}
