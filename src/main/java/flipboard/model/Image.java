package flipboard.model;

/**
 * An image in up to three sizes, with the size and layout hints of the original.
 */
public class Image {
    public String smallURL;
    public String mediumURL;
    public String largeURL;
    public int original_width;
    public int original_height;
    /** Comma separated hints such as "nocrop" or "graphic". */
    public String original_hints;
    /** Main colours of the image, as "#RRGGBB" strings. */
    public String[] dominant_colors;

    public boolean noCrop() {
        return hasHint("nocrop");
    }

    /**
     * A drawing, logo or text picture rather than a photo.
     */
    public boolean isGraphic() {
        return hasHint("graphic");
    }

    private boolean hasHint(String hint) {
        return original_hints != null && original_hints.contains(hint);
    }

    public int getNumPixels() {
        return original_width * original_height;
    }

    /**
     * The dominant colours as ARGB ints; empty when there are none.
     */
    public int[] getDominantColors() {
        if (dominant_colors == null) {
            return new int[0];
        }
        int[] colors = new int[dominant_colors.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = android.graphics.Color.parseColor(dominant_colors[i]);
        }
        return colors;
    }

    public String getSmallestUrl() {
        return smallURL != null ? smallURL : mediumURL != null ? mediumURL : largeURL;
    }

    public String getLargestAvailableUrl() {
        return largeURL != null ? largeURL : mediumURL != null ? mediumURL : smallURL;
    }
}
