package flipboard.toolbox;

import java.util.Collection;
import java.util.Locale;

/**
 * printf-style formatting with a fixed locale, so numbers sent to the server always use '.' as
 * the decimal point. A collection argument is written as its elements joined by ", ".
 */
public final class Format {
    private Format() {
    }

    public static String format(String format, Object... args) {
        Object[] values = args == null ? new Object[0] : args.clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Collection) {
                StringBuilder joined = new StringBuilder();
                for (Object element : (Collection<?>) values[i]) {
                    if (joined.length() > 0) {
                        joined.append(", ");
                    }
                    joined.append(element);
                }
                values[i] = joined.toString();
            }
        }
        return String.format(Locale.US, format, values);
    }
}
