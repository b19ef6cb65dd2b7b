package flipboard.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

/**
 * JSON reading and writing for stored blobs, intent extras and chat payloads. Field names are the
 * JSON keys; static and transient fields are skipped.
 */
public final class JsonSerializationWrapper {
    private static final Gson gson = new Gson();

    private JsonSerializationWrapper() {
    }

    /**
     * Reads a UTF-8 JSON blob; null for null or unreadable data.
     */
    public static <T> T deserialize(byte[] data, Class<T> type) {
        if (data == null) {
            return null;
        }
        return fromJson(new String(data, StandardCharsets.UTF_8), type);
    }

    /**
     * The object as a UTF-8 JSON blob, the form deserialize reads back.
     */
    public static byte[] serialize(Object object) {
        return toJson(object).getBytes(StandardCharsets.UTF_8);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
