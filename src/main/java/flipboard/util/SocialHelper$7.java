/*
 * Download observer that SocialHelper.sendShareIntent uses to attach the item's cover image to the
 * share email before opening the chooser. When the download is Ready, it decodes the bytes and
 * saves them to cover.jpg in the external cache. Images wider than 600 pixels are scaled down
 * first. The file's Uri is then set as the intent's stream extra.
 */
package flipboard.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.flipping.ViewScreenshotCreator;
import flipboard.io.Download;
import flipboard.io.Download$Data;
import flipboard.io.Download$Observer;
import flipboard.io.Download$Status;

import java.io.File;
import java.io.IOException;

final class SocialHelper$7 extends Download$Observer {
    final FlipboardActivity activity;
    final Intent intent;

    SocialHelper$7(FlipboardActivity flipboardActivity, Intent intent) {
        super(5000);
        this.activity = flipboardActivity;
        this.intent = intent;
    }

    @Override
    public final void update(Object sender, Object message, Object arg) {
        Download download = (Download) sender;
        Download$Status status = (Download$Status) message;
        Download$Data data = (Download$Data) arg;
        // Statuses other than Ready are ignored; this observer opens the chooser only after a
        // Ready update.
        if (status == Download$Status.Ready) {
            // The observer removes itself before doing anything else, so further updates from the
            // same download cannot open the chooser a second time.
            download.removeObserver(this);
            // attach the cover image if it could be saved; the chooser opens either way
            try {
                byte[] bytes = data.getBytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                File externalCacheDir = this.activity.getExternalCacheDir();
                // A failed decode leaves bitmap null, and with no external storage the cache
                // directory is null; in either case nothing is attached.
                if (bitmap != null && externalCacheDir != null) {
                    File file = new File(externalCacheDir.toString() + "/cover.jpg");
                    if (bitmap.getWidth() > 600) {
                        // The height keeps the aspect ratio using integer math: 1200×900 becomes
                        // 600×(900·600/1200) = 600×450.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 600, (bitmap.getHeight() * 600) / bitmap.getWidth(), true);
                        ViewScreenshotCreator.saveBitmap(scaledBitmap, file);
                        // Only the scaled copy is recycled here; the decoded bitmap is not.
                        scaledBitmap.recycle();
                    } else {
                        ViewScreenshotCreator.saveBitmap(bitmap, file);
                    }
                    this.intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                }
            } catch (IOException e) {
                // An IOException is logged and the email goes out without the attachment.
                Log.main.error(e);
            } finally {
                // The finally block opens the chooser after success, after a failed decode and
                // after an IOException, with or without the attachment.
                this.activity.startActivity(Intent.createChooser(this.intent, FlipboardApplication.instance.getResources().getString(R.string.share_email_chooser)));
            }
        }
    }
}
