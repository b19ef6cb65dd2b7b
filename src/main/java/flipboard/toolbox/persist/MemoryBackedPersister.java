package flipboard.toolbox.persist;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the values it has loaded or saved in memory, in front of a slower persister that still
 * gets every save.
 */
public class MemoryBackedPersister implements Persister {
    private final Persister backing;
    private final Map<String, Object> cache = new HashMap<>();

    public MemoryBackedPersister(Persister backing) {
        this.backing = backing;
    }

    @Override
    public synchronized Object load(String key, Type type) {
        if (!cache.containsKey(key)) {
            cache.put(key, backing.load(key, type));
        }
        return cache.get(key);
    }

    @Override
    public synchronized void save(Object value, String key) {
        cache.put(key, value);
        backing.save(value, key);
    }
}
