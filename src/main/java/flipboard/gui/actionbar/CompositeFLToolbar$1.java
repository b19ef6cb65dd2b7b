package flipboard.gui.actionbar;

class CompositeFLToolbar$1 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final int menuResId;

    CompositeFLToolbar$1(CompositeFLToolbar toolbar) {
        this.owner = toolbar;
        // The same fixed menu resource goes into every toolbar this is applied to.
        this.menuResId = 2131951630;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        toolbar.inflateMenu(menuResId);
    }
}
