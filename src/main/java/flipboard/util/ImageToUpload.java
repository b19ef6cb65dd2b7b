package flipboard.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An image to upload: the JPEG sent is the source scaled down, when larger, to fit the requested
 * size (destinationwidth x destinationheight).
 */
public class ImageToUpload {
    public final String sourcePath;
    public final int destinationwidth;
    public final int destinationheight;
    private final ProgressListener progressListener;
    private String finalPath;

    public ImageToUpload(String sourcePath, int destinationwidth, int destinationheight, ProgressListener progressListener) {
        this.sourcePath = sourcePath;
        this.destinationwidth = destinationwidth;
        this.destinationheight = destinationheight;
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * The path of the JPEG to send, written beside the source on first use when scaling is needed.
     */
    public synchronized String getFinalFilrPath() {
        if (finalPath != null) {
            return finalPath;
        }
        finalPath = sourcePath;
        Bitmap source = BitmapFactory.decodeFile(sourcePath);
        if (source == null || (source.getWidth() <= destinationwidth && source.getHeight() <= destinationheight)) {
            return finalPath;
        }
        float scale = Math.min((float) destinationwidth / source.getWidth(), (float) destinationheight / source.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true);
        File out = new File(sourcePath + ".upload.jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            finalPath = out.getPath();
        } catch (IOException e) {
            Log.main.error(e);
        }
        return finalPath;
    }

    /**
     * Told how many of the file's bytes have been sent.
     */
    public interface ProgressListener {
        void onProgress(long written, long total);
    }
}
