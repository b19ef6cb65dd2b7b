package flipboard.toolbox;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers on plain Java values.
 */
public final class JavaUtil {
    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>]+", Pattern.CASE_INSENSITIVE);

    private JavaUtil() {
    }

    /**
     * Closes c, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that will not close
            }
        }
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Menu label form of a string: its first letter in upper case.
     */
    public static String formatMenuTitle(String s) {
        if (isEmpty(s)) {
            return s;
        }
        return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1);
    }

    /**
     * The http(s) links in text, from index start on, in the order they appear.
     */
    public static List<String> findLinks(String text, int start) {
        List<String> links = new ArrayList<>();
        if (text != null) {
            Matcher m = LINK.matcher(text);
            int from = start;
            while (from < text.length() && m.find(from)) {
                links.add(m.group());
                from = m.end();
            }
        }
        return links;
    }
}
