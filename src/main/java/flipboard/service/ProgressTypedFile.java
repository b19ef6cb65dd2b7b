/*
 * Copies the file to the output stream in chunks of up to 4096 bytes and, after each chunk is
 * written, passes the listener the bytes written so far and the file's full length.
 */
package flipboard.service;

import flipboard.util.ImageToUpload;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

/**
 * A file upload that reports its progress to a listener as it is written.
 */
public class ProgressTypedFile extends TypedFile {
    private final ImageToUpload.ProgressListener listener;

    public ProgressTypedFile(TypedFile file, ImageToUpload.ProgressListener listener) {
        super(file.mimeType(), file.file());
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        // The file's length in bytes is the listener's total; with full reads, a 10000-byte file
        // reports 4096, 8192 and then 10000.
        long total = length();
        long written = 0;
        try (InputStream in = new FileInputStream(file())) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                listener.onProgress(written, total);
            }
        }
    }
}
