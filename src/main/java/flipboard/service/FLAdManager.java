package flipboard.service;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.io.NetworkManager;
import flipboard.model.Ad;
import flipboard.toolbox.Observable;
import flipboard.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads of one section. As the user flips forward it hands out the section's ads one at a time
 * (AD_RECEIVED, with the Ad); it counts an impression the first time a placed ad's page shows.
 */
public class FLAdManager extends Observable {
    public static final Log log = Log.getLog("ads");

    private final List<Ad> ads;
    private final Map<Integer, Ad> placedAds = new HashMap<>();
    private int furthestPage = -1;
    /** The last ad handed out, until it is placed. */
    private Ad receivedAd;

    public FLAdManager(Section section) {
        ads = section.ads != null ? new ArrayList<>(section.ads) : new ArrayList<Ad>();
    }

    /**
     * Fires the tracking ping of an ad action.
     */
    public static void trackMetric(String url) {
        NetworkManager.instance.okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                log.warning("ad metric %s failed: %s", request.urlString(), e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                response.body().close();
            }
        });
    }

    /**
     * The user is on this page; reaching a page further on than before hands out the next ad.
     */
    public void onPageSelected(int pageIndex) {
        if (pageIndex > furthestPage) {
            furthestPage = pageIndex;
            if (!ads.isEmpty()) {
                receivedAd = ads.remove(0);
                log.info("ad received on page %d", pageIndex);
                notifyObservers(FLAdManager$Message.AD_RECEIVED, receivedAd);
            }
        }
    }

    /**
     * A page came into view; the first view of a placed ad counts as its impression.
     */
    public void onPageShown(int pageIndex, boolean shown) {
        Ad ad = placedAds.remove(pageIndex);
        if (shown && ad != null && ad.metric_values != null && ad.metric_values.impression != null) {
            trackMetric(ad.metric_values.impression);
        }
    }

    /**
     * Takes the ad handed out last, to place it; null when there is none.
     */
    public Ad takeReceivedAd() {
        Ad ad = receivedAd;
        receivedAd = null;
        return ad;
    }

    /**
     * Records that the ad's page is at this index.
     */
    public void adPlaced(Ad ad, int pageIndex) {
        placedAds.put(pageIndex, ad);
    }

    /**
     * The creative of the ad closest in shape to a page of this size, or null when it has none.
     */
    public static FLAdManager$AdAsset getAsset(Ad ad, int width, int height) {
        FLAdManager$AdAsset best = null;
        if (ad.assets != null) {
            float pageRatio = (float) width / height;
            for (FLAdManager$AdAsset asset : ad.assets) {
                if (best == null || Math.abs((float) asset.width / asset.height - pageRatio) < Math.abs((float) best.width / best.height - pageRatio)) {
                    best = asset;
                }
            }
        }
        return best;
    }
}
