package flipboard.gui.item;

import flipboard.service.Section;

/**
 * Rebuilds the cover from the section's items after the section has updated, on the UI thread.
 */
class HomeFeedCoverView$2 implements Runnable {
    final HomeFeedCoverView coverView;
    final Object payload;
    final Section section;

    HomeFeedCoverView$2(HomeFeedCoverView coverView, Object payload, Section section) {
        this.coverView = coverView;
        this.payload = payload;
        this.section = section;
    }

    @Override
    public void run() {
        HomeFeedCoverView.updateContent(coverView, section);
    }
}
