package flipboard.service;

/**
 * One creative of a full-page ad: its image at one size, and where a tap leads.
 */
public class FLAdManager$AdAsset {
    public String url;
    public int width;
    public int height;
    public String click_url;
}
