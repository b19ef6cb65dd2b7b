/*
 * Stand-in for an outside ad SDK (package com.facebook.ads) that no package registry here serves.
 * It loads no ad: every load reports "no fill". Only the members the app uses exist.
 */
package com.facebook.ads;

/**
 * Told how a load ended and of clicks. Here a load always ends in onError.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
