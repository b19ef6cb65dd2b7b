package flipboard.toolbox.persist;

import java.lang.reflect.Type;

/**
 * Keeps values under string keys across runs.
 */
public interface Persister {
    /**
     * The value saved under key, read as type; null when there is none.
     */
    Object load(String key, Type type);

    void save(Object value, String key);
}
