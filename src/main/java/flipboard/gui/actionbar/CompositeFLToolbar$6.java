/*
 * Sets a title from a string resource id on each toolbar it is applied to, and each toolbar
 * resolves the id itself.
 */
package flipboard.gui.actionbar;

class CompositeFLToolbar$6 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final int resId;

    CompositeFLToolbar$6(CompositeFLToolbar toolbar, int resId) {
        this.owner = toolbar;
        this.resId = resId;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        toolbar.setTitle(resId);
    }
}
