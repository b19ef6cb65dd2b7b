/*
 * Runs on the UI thread for a received ad. native and native_facebook ads are inserted into the
 * fragment directly. Any other type makes the fragment place an ad through its ad manager.
 */
package flipboard.gui.section;

import flipboard.model.Ad;

class SectionFragment$46$1 implements Runnable {
    final Ad ad;
    final SectionFragment$46 parent;

    SectionFragment$46$1(SectionFragment$46 parent, Ad ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public void run() {
        if(!this.ad.ad_type.equals("native_facebook") && !this.ad.ad_type.equals("native")) {
            this.parent.fragment.placeAd(this.parent.fragment.adManager);
        } else {
            this.parent.fragment.insertAd(this.ad);
        }

    }
}
