/*
 * Listens to a Facebook native ad load. Both a successful load and an error put an item built from
 * the same native ad at the front of the fragment's ad items, each with its own toast. Clicks are
 * only logged and toasted.
 */
package flipboard.gui.section;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.util.NativeAdHelper;

class SectionFragment$42 implements AdListener {
    final NativeAd nativeAd;
    FlipboardActivity activity;
    final SectionFragment fragment;

    SectionFragment$42(SectionFragment fragment, NativeAd nativeAd) {
        this.fragment = fragment;
        this.nativeAd = nativeAd;
        // The activity is looked up once here, and every callback then uses it without checking it
        // again.
        this.activity = SectionFragment.getFlipboardActivity(this.fragment);
    }

    @Override
    public final void onError(Ad ad, AdError error) {
        // The line looks like "Error: <ad> - <message> (<code>)", using the error's message and code.
        System.out.println((new StringBuilder()).append("Error: ").append(ad).append(" - ").append(error.getErrorMessage()).append(" (").append(error.getErrorCode()).append(")").toString());
        // Even on error, an item is built from the requested native ad and put first, so the ad
        // list still gets an entry.
        this.fragment.adItems.add(0, NativeAdHelper.createAdItem(this.nativeAd, null));
        this.activity.getToast().show(R.drawable.ic_toast_alert, "No ad from Facebook, inserting fake ad");
    }

    /**
     * onAdLoaded inserts and reports success. onAdClicked only logs and toasts a click.
     */
    @Override
    public final void onAdLoaded(Ad ad) {
        // Index 0 places this ad ahead of any ad items already in the list.
        this.fragment.adItems.add(0, NativeAdHelper.createAdItem(this.nativeAd, null));
        this.activity.getToast().show(R.drawable.ic_toast_success, "Successfully inserted ad");
    }

    @Override
    public final void onAdClicked(Ad ad) {
        System.out.println("Ad clicked: " + ad);
        this.activity.getToast().show(R.drawable.ic_toast_success, "Native ad clicked");
    }
}
