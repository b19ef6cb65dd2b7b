/*
 * Stand-in for an outside ad SDK (package com.facebook.ads) that no package registry here serves.
 * It loads no ad: every load reports "no fill". Only the members the app uses exist.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An ad for one placement. loadAd finds nothing to load and tells the listener so; a tap on a
 * view registered for it is the ad's click.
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

    /** Takes the taps on the view that shows this ad: each is reported to the listener as a click. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }
}
