package flipboard.util;

import flipboard.toolbox.Format;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's named loggers, written to the Android log under their name. Info lines are written
 * only while the logger is enabled; warnings and errors always.
 */
public class Log {
    private static final Map<String, Log> loggers = new HashMap<>();

    public static final Log main = getLog("flipboard", true);

    public final String name;
    public boolean enabled;

    private Log(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    /**
     * The logger of that name, made (disabled) on first use.
     */
    public static Log getLog(String name) {
        return getLog(name, false);
    }

    private static synchronized Log getLog(String name, boolean enabled) {
        Log log = loggers.get(name);
        if (log == null) {
            log = new Log(name, enabled);
            loggers.put(name, log);
        }
        return log;
    }

    public void info(String format, Object... args) {
        if (enabled) {
            android.util.Log.i(name, Format.format(format, args));
        }
    }

    public void warning(String format, Object... args) {
        android.util.Log.w(name, Format.format(format, args));
    }

    public void error(Throwable t) {
        android.util.Log.e(name, String.valueOf(t.getMessage()), t);
    }
}
