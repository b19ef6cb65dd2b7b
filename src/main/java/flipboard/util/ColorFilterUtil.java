package flipboard.util;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Tints drawables with one solid colour.
 */
public final class ColorFilterUtil {
    private ColorFilterUtil() {
    }

    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Tints drawable with color. It is mutated first, so other drawables sharing its state keep
     * their look. Null gives null.
     */
    public static Drawable applyColorFilter(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(createColorFilter(color));
        return tinted;
    }
}
