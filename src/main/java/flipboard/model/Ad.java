package flipboard.model;

/**
 * An ad from the ad server, with the tracking URLs to call when the user acts on it.
 */
public class Ad {
    /** "native", "native_facebook", or a page ad type. */
    public String ad_type;
    public int min_pages_before_shown;
    public MetricValues metric_values;

    /**
     * Tracking URLs, one per user action.
     */
    public static class MetricValues {
        public String share;
        public String flip;
        public String comment;
    }
}
