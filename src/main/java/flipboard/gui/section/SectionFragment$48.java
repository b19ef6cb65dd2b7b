/*
 * Inserts the captured ad into the fragment when run, so the insertion can be scheduled as a
 * Runnable.
 */
package flipboard.gui.section;

import flipboard.model.Ad;

class SectionFragment$48 implements Runnable {
    final Ad ad;
    final SectionFragment fragment;

    SectionFragment$48(SectionFragment fragment, Ad ad) {
        this.fragment = fragment;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.fragment.insertAd(this.ad);
    }
}
