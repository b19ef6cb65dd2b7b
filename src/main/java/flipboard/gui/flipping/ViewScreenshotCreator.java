package flipboard.gui.flipping;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import flipboard.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes pictures of views into bitmaps that are reused once released, and writes bitmaps to
 * files.
 */
public class ViewScreenshotCreator {
    public static final ViewScreenshotCreator instance = new ViewScreenshotCreator();
    /** Released bitmaps kept for the next pictures. */
    private static final int POOL_SIZE = 2;
    private final List<Bitmap> pool = new ArrayList<>();

    /**
     * A picture of the view at its laid-out size, or null when it has no size yet.
     */
    public synchronized FlippingBitmap create(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = null;
        for (Bitmap pooled : pool) {
            if (pooled.getWidth() == width && pooled.getHeight() == height) {
                bitmap = pooled;
                break;
            }
        }
        if (bitmap != null) {
            pool.remove(bitmap);
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        view.draw(new Canvas(bitmap));
        return new FlippingBitmap(bitmap);
    }

    /**
     * Takes the bitmap back for later pictures; the oldest kept one is freed when the pool is
     * full.
     */
    public synchronized void release(FlippingBitmap flippingBitmap) {
        pool.add(flippingBitmap.bitmap);
        if (pool.size() > POOL_SIZE) {
            pool.remove(0).recycle();
        }
    }

    /**
     * Writes the bitmap to the file as a JPEG; a failure is logged.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.main.error(e);
        }
    }
}
