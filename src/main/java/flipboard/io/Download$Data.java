/*
 * Holds the body of a successful fetch; getBytes throws IOException instead of returning null
 * bytes.
 */
package flipboard.io;

import java.io.IOException;

/**
 * The bytes a Download fetched.
 */
public class Download$Data {
    private final byte[] bytes;

    Download$Data(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() throws IOException {
        if (bytes == null) {
            throw new IOException("no data");
        }
        return bytes;
    }
}
