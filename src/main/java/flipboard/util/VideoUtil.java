package flipboard.util;

import android.app.Activity;

import flipboard.model.FeedItem;

/**
 * Plays videos.
 */
public class VideoUtil {

    /**
     * Plays the item's video in the app that opens its URL (a video player or the browser).
     */
    public static void openVideo(Activity activity, FeedItem item, String sectionId, boolean autoplay) {
        FlipboardUtil.openUrl(activity, item.sourceURL, sectionId);
    }
}
