/*
 * Tells the fragment's ad manager that the captured page was shown, passing true as the second
 * argument, and skips this when there is no ad manager.
 */
package flipboard.gui.section;

import flipboard.service.FLAdManager;

class SectionFragment$43 implements Runnable {
    final int pageIndex;
    final SectionFragment fragment;

    SectionFragment$43(SectionFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        // The field is read once into a local, so the null check and the call use the same
        // instance.
        FLAdManager adManager = this.fragment.adManager;
        if(adManager != null) {
            adManager.onPageShown(this.pageIndex, true);
        }

    }
}
