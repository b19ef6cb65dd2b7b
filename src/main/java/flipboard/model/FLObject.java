package flipboard.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON object read without a fixed shape: the keys and values the server sent. toString() is
 * its JSON text, so it can be parsed again into a model class or sent as a request parameter.
 */
public class FLObject extends HashMap<String, Object> {
    private static final Gson gson = new Gson();

    /**
     * The nested object under key, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public FLObject getObject(String key) {
        Object value = get(key);
        if (value instanceof FLObject) {
            return (FLObject) value;
        }
        if (value instanceof Map) {
            FLObject object = new FLObject();
            object.putAll((Map<String, Object>) value);
            return object;
        }
        return null;
    }

    @Override
    public String toString() {
        return gson.toJson(this, Map.class);
    }
}
