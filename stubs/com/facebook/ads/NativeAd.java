/*
 * Stand-in for an outside ad SDK (package com.facebook.ads) that no package registry here serves.
 * It loads no ad: every load reports "no fill". Only the members the app uses exist.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * An ad for one placement. loadAd finds nothing to load and tells the listener so.
 */
public class NativeAd implements Ad {

    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports "no fill" to the listener, on the calling thread, before returning. */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError(AdError.NO_FILL, "No fill for placement " + placementId));
        }
    }
}
