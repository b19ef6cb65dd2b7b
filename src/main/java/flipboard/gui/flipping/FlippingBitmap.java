package flipboard.gui.flipping;

import android.graphics.Bitmap;

/**
 * A picture of a view, taken by ViewScreenshotCreator; given back to it with release when done.
 */
public class FlippingBitmap {
    public final Bitmap bitmap;

    FlippingBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
