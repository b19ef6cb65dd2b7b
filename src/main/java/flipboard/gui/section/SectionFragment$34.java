/*
 * Tells the fragment's ad manager that the captured page index was selected, and does nothing when
 * the fragment has no ad manager.
 */
package flipboard.gui.section;

class SectionFragment$34 implements Runnable {
    final int pageIndex;
    final SectionFragment fragment;

    SectionFragment$34(SectionFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        if(this.fragment.adManager != null) {
            this.fragment.adManager.onPageSelected(this.pageIndex);
        }

    }
}
