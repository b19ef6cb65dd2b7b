package flipboard.gui.item;

/**
 * Builds the cover once the items have loaded; with none loaded it does nothing, so no new load
 * starts.
 */
class HomeFeedCoverView$3$1 implements Runnable {
    final HomeFeedCoverView$3 parent;

    HomeFeedCoverView$3$1(HomeFeedCoverView$3 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.section.items != null) {
            HomeFeedCoverView.updateContent(parent.coverView, parent.section);
        }
    }
}
