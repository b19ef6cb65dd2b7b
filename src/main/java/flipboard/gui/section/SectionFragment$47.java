/*
 * Crash listener that adds a blank line and the ad's string form to the base crash description.
 */
package flipboard.gui.section;

import flipboard.model.Ad;
import flipboard.service.FlCrashListener;

class SectionFragment$47 extends FlCrashListener {
    final Ad ad;
    final SectionFragment fragment;

    SectionFragment$47(SectionFragment fragment, Ad ad) {
        this.fragment = fragment;
        this.ad = ad;
    }

    @Override
    public final String describeCrash() {
        return (new StringBuilder()).append(super.describeCrash()).append("\n\n").append(this.ad.toString()).toString();
    }
}
