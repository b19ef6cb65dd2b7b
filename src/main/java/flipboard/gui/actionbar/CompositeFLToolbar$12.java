/*
 * Shows or hides the follow button on each toolbar it is applied to, with visibility as a View
 * visibility constant; toolbars without a follow button are skipped.
 */
package flipboard.gui.actionbar;

class CompositeFLToolbar$12 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final int visibility;

    CompositeFLToolbar$12(CompositeFLToolbar toolbar, int visibility) {
        this.owner = toolbar;
        this.visibility = visibility;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        if (toolbar.hasFollowButton()) {
            toolbar.getFollowButton().setVisibility(visibility);
        }
    }
}
