/*
 * Reports the page index captured by its parent to the fragment's ad manager. It has no null check
 * of its own; the parent checks the manager before scheduling this.
 */
package flipboard.gui.section;

class SectionFragment$36$1 implements Runnable {
    final int pageIndex;
    final SectionFragment$36 parent;

    SectionFragment$36$1(SectionFragment$36 parent, int pageIndex) {
        this.parent = parent;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        this.parent.fragment.adManager.onPageSelected(this.pageIndex);
    }
}
