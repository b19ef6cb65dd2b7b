package flipboard.gui.section;

import flipboard.activities.FeedActivity;
import flipboard.model.FeedItem;

/**
 * Hands the loaded feed item to the hosting FeedActivity on the UI thread.
 */
class SectionFragment$40$1 implements Runnable {
    final SectionFragment$40 parent;
    final FeedItem item;

    SectionFragment$40$1(SectionFragment$40 parent, FeedItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void run() {
        ((FeedActivity)this.parent.fragment.getActivity()).onItemLoaded(this.item);
    }
}
