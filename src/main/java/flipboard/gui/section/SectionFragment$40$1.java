package flipboard.gui.section;

import flipboard.activities.FeedActivity;

/**
 * Hands the section's feed item to the hosting FeedActivity on the UI thread.
 */
class SectionFragment$40$1 implements Runnable {
    final SectionFragment$40 parent;

    SectionFragment$40$1(SectionFragment$40 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ((FeedActivity)this.parent.fragment.getActivity()).onItemLoaded(this.parent.fragment.section.feedItem);
    }
}
