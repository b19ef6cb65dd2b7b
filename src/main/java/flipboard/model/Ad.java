package flipboard.model;

import flipboard.service.FLAdManager$AdAsset;

import java.util.List;

/**
 * An ad from the ad server, with the tracking URLs to call when the user acts on it.
 */
public class Ad {
    /** "native", "native_facebook", or a page ad type. */
    public String ad_type;
    public int min_pages_before_shown;
    public MetricValues metric_values;
    /** What a native ad shows, as a feed item. */
    public FeedItem item;
    /** The creatives of a page ad, one per size. */
    public List<FLAdManager$AdAsset> assets;
    /** The outside ad network's placement of a "native_facebook" ad. */
    public String placement_id;

    /**
     * Tracking URLs, one per user action.
     */
    public static class MetricValues {
        public String share;
        public String flip;
        public String comment;
        public String impression;
    }
}
