/*
 * Writes objects to a stream as UTF-8 JSON and parses such a stream back into a given type, both
 * through one Gson instance.
 */
package flipboard.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Writes values to streams as UTF-8 JSON and reads them back as a given type.
 */
public class FlipboardSerializer {
    private final Gson gson = new Gson();

    public void write(Object value, OutputStream out) throws IOException {
        Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        gson.toJson(value, writer);
        // Pushes the writer's buffered characters into out; the stream itself is left open.
        writer.flush();
    }

    public Object read(InputStream in, Type type) throws IOException {
        try {
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (JsonParseException e) {
            // Malformed JSON becomes an IOException, the same as a failed read.
            throw new IOException(e);
        }
    }
}
