package flipboard.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import flipboard.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The metadata blob of a legacy row: a JSON object of named values, read once to convert it.
 */
public class MetaData {
    private final DatabaseRow row;
    private Values values = new Values();

    public MetaData(DatabaseRow row) {
        this.row = row;
    }

    /**
     * Reads the blob; null or unreadable data leaves no values.
     */
    public void load(byte[] data) {
        if (data == null) {
            return;
        }
        try {
            Values read = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), Values.class);
            if (read != null) {
                values = read;
            }
        } catch (JsonParseException e) {
            Log.main.warning("bad metadata in %s row %s", row.getTableName(), row.getDatabaseId());
        }
    }

    public Values getValues() {
        return values;
    }

    public static class Values extends HashMap<String, Object> {
        public boolean getBoolean(String key, boolean defaultValue) {
            Object value = get(key);
            return value instanceof Boolean ? (Boolean) value : defaultValue;
        }

        public Object getObject(String key) {
            return get(key);
        }
    }
}
