/*
 * Each value is serialized into a file in dir named by its key. load gives null for a missing or
 * unreadable file, and save logs failures instead of throwing. Both methods are synchronized on
 * the instance, so loads and saves through one persister never overlap.
 */
package flipboard.toolbox.persist;

import flipboard.json.FlipboardSerializer;
import flipboard.toolbox.JavaUtil;
import flipboard.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Keeps each value in a file of its own, named by its key, in a directory.
 */
public class DiskPersister implements Persister {
    private final File dir;
    private final FlipboardSerializer serializer;

    public DiskPersister(File dir, FlipboardSerializer serializer) {
        this.dir = dir;
        this.serializer = serializer;
    }

    @Override
    public synchronized Object load(String key, Type type) {
        File file = new File(dir, key);
        // No file means nothing was saved under key, which is the null case the interface
        // promises.
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return serializer.read(in, type);
        } catch (IOException e) {
            // Read failures are logged and returned as null, so callers cannot tell an unreadable
            // file from an absent one.
            Log.main.warning("cannot read %s: %s", file, e);
            return null;
        } finally {
            // in is still null here when the FileInputStream constructor threw, and closeQuietly
            // skips null.
            JavaUtil.closeQuietly(in);
        }
    }

    @Override
    public synchronized void save(Object value, String key) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, key));
            // Write errors are only logged, so save returns normally whether or not the value
            // reached disk.
            serializer.write(value, out);
        } catch (IOException e) {
            Log.main.warning("cannot write %s: %s", key, e);
        } finally {
            JavaUtil.closeQuietly(out);
        }
    }
}
