package flipboard.gui.actionbar;

/**
 * One operation that CompositeFLToolbar.forEachToolbar runs on each of its toolbars.
 */
public interface CompositeFLToolbar$ApplyFunc {
    void apply(FLToolbar toolbar);
}
