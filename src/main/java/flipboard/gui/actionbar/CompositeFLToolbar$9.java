/*
 * Turns the divider on or off for each toolbar it is applied to, so every toolbar of the composite
 * matches.
 */
package flipboard.gui.actionbar;

class CompositeFLToolbar$9 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final boolean dividerEnabled;

    CompositeFLToolbar$9(CompositeFLToolbar toolbar, boolean dividerEnabled) {
        this.owner = toolbar;
        this.dividerEnabled = dividerEnabled;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        toolbar.setDividerEnabled(dividerEnabled);
    }
}
