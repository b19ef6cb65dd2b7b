/*
 * saveImage first checks, on the caller's thread, that the primary item has an image url. It then
 * downloads and decodes the image in a background task and inserts the bitmap into MediaStore
 * under the item's title and source url. The outcome is posted back through FlipboardManager as a
 * toast. Any exception, or bytes that do not decode, count as failure.
 */
package flipboard.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.io.NetworkManager;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * Saves an item's image into the device's pictures.
 */
public class ImageSave {
    /**
     * getLog makes this logger disabled, which silences only info; warnings are still written.
     */
    static final Log log = Log.getLog("image_save");

    /**
     * Downloads the largest image of the item's primary item in the background, adds it to the
     * pictures and toasts the result.
     */
    public static void saveImage(final FlipboardActivity activity, FeedItem item, Section section) {
        final FeedItem primary = item.getPrimaryItem();
        final String url = primary.getLargestUrl();
        // Without a url the failure is shown at once, and no background work starts.
        if (url == null) {
            FLToast.showError(activity, activity.getString(R.string.save_image_failed));
            return;
        }
        FlipboardManager.instance.runInBackground("save_image", new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try {
                    // execute blocks until the response arrives, which is why this runs inside the
                    // background runnable.
                    Response response = NetworkManager.instance.okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                    byte[] bytes = response.body().bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // decodeByteArray returns null for bytes that are not an image, and saved then
                    // stays null.
                    if (bitmap != null) {
                        // insertImage returns the new entry's URI string, or null when the insert
                        // fails.
                        saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, primary.getStrippedTitle(), primary.sourceURL);
                    }
                } catch (Exception e) {
                    log.warning("saving %s failed: %s", url, e);
                }
                // saved is copied into a final local so the posted runnable can read it.
                final boolean ok = saved != null;
                // The toast is posted through FlipboardManager instead of being shown from this
                // background thread.
                FlipboardManager.instance.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            FLToast.show(activity, activity.getString(R.string.save_image_done));
                        } else {
                            FLToast.showError(activity, activity.getString(R.string.save_image_failed));
                        }
                    }
                });
            }
        });
    }
}
