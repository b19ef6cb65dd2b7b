package flipboard.util;

import com.facebook.ads.NativeAd;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.Ad;
import flipboard.model.FeedItem;

/**
 * Feed items for ads of the outside ad network.
 */
public final class NativeAdHelper {
    private NativeAdHelper() {
    }

    /**
     * A sponsored item standing for the native ad, tied to the app's ad when there is one.
     */
    public static FeedItem createAdItem(NativeAd nativeAd, Ad ad) {
        FeedItem item = new FeedItem();
        item.type = "post";
        item.id = "native-ad-" + System.identityHashCode(nativeAd);
        item.title = FlipboardApplication.instance.getString(R.string.native_ad_title);
        item.sponsoredCampaign = "native";
        item.flintAd = ad;
        return item;
    }
}
