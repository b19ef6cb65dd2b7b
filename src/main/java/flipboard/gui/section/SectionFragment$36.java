/*
 * Moves the scrubber and the flip view to the given position. If an ad manager exists, it also
 * schedules a call after rendering that reports the current page index.
 */
package flipboard.gui.section;

class SectionFragment$36 implements Runnable {
    final int position;
    final SectionScrubber scrubber;
    final SectionFragment fragment;

    SectionFragment$36(SectionFragment fragment, SectionScrubber scrubber, int position) {
        this.fragment = fragment;
        this.scrubber = scrubber;
        this.position = position;
    }

    @Override
    public void run() {
        this.scrubber.setPosition(this.position);
        this.fragment.flipToPage(this.position);
        if(this.fragment.adManager != null) {
            // The index is read after flipToPage returns, so the deferred report uses the page
            // shown after the flip, not the requested position.
            int pageIndex = this.fragment.currentPageIndex;
            this.fragment.manager.runOnUIThreadAfterRender("SectionFragment:onRightScrubberLabelClicked:runOnUIThreadAfterRender:run", new SectionFragment$36$1(this, pageIndex));
        }

    }
}
