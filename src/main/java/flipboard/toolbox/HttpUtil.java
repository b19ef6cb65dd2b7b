package flipboard.toolbox;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.Deflater;
import java.io.ByteArrayOutputStream;

/**
 * Encoding helpers for request bodies.
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    /**
     * s encoded for an x-www-form-urlencoded value, in UTF-8.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * data compressed as a zlib stream, the form "Content-Encoding: deflate" names.
     */
    public static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }
}
