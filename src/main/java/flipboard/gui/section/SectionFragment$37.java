/*
 * Reports the captured page index as selected to the fragment's ad manager, which must be set when
 * this runs.
 */
package flipboard.gui.section;

class SectionFragment$37 implements Runnable {
    final int pageIndex;
    final SectionFragment fragment;

    SectionFragment$37(SectionFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        this.fragment.adManager.onPageSelected(this.pageIndex);
    }
}
