/*
 * Sets the same title text on every toolbar of the composite it is applied to.
 */
package flipboard.gui.actionbar;

class CompositeFLToolbar$5 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final CharSequence title;

    CompositeFLToolbar$5(CompositeFLToolbar toolbar, CharSequence title) {
        this.owner = toolbar;
        this.title = title;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        toolbar.setTitle(title);
    }
}
