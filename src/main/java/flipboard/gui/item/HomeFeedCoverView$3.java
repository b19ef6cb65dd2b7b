/*
 * Handles a section that has no items yet. run calls loadItems on whatever thread runs the task,
 * then posts HomeFeedCoverView$3$1 to the UI thread with this task as its argument.
 */
package flipboard.gui.item;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

class HomeFeedCoverView$3 implements Runnable {
    final HomeFeedCoverView coverView;
    final Section section;

    HomeFeedCoverView$3(HomeFeedCoverView coverView, Section section) {
        this.coverView = coverView;
        this.section = section;
    }

    @Override
    public void run() {
        this.section.loadItems();
        FlipboardManager.instance.postOnUiThread(new HomeFeedCoverView$3$1(this));
    }
}
