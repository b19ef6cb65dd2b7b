/*
 * Moves the scrubber and the flip view to the first page. If an ad manager exists, it also
 * schedules a call after rendering that reports the current page index to it.
 */
package flipboard.gui.section;

class SectionFragment$35 implements Runnable {
    final SectionScrubber scrubber;
    final SectionFragment fragment;

    SectionFragment$35(SectionFragment fragment, SectionScrubber scrubber) {
        this.fragment = fragment;
        this.scrubber = scrubber;
    }

    @Override
    public void run() {
        this.scrubber.setPosition(0);
        this.fragment.flipToPage(0);
        if(this.fragment.adManager != null) {
            // The index is read after flipToPage returns and is captured for the deferred report.
            int pageIndex = this.fragment.currentPageIndex;
            this.fragment.manager.runOnUIThreadAfterRender("SectionFragment:onLeftScrubberLabelClicked:runOnUIThreadAfterRender:run", new SectionFragment$35$1(this, pageIndex));
        }

    }
}
