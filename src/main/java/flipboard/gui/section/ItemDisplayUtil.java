package flipboard.gui.section;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import flipboard.model.FeedItem;
import flipboard.toolbox.JavaUtil;

/**
 * The words an item is shown with.
 */
public final class ItemDisplayUtil {
    private ItemDisplayUtil() {
    }

    /**
     * The name of the item's author: the display name, else the username; "" when it has neither.
     */
    public static String getAuthorName(FeedItem item) {
        if (!JavaUtil.isEmpty(item.authorDisplayName)) {
            return item.authorDisplayName;
        }
        return item.authorUsername != null ? item.authorUsername : "";
    }

    /**
     * How the item is named where its author is concerned, e.g. in the mute prompt: its author.
     */
    public static String getTitleForDisplay(FeedItem item) {
        return getAuthorName(item);
    }

    /**
     * The line under the item's title: its author, with the source domain when known; null when
     * there is neither.
     */
    public static String getSubtitle(FeedItem item) {
        String author = getAuthorName(item);
        boolean hasDomain = !JavaUtil.isEmpty(item.sourceDomain);
        if (author.length() > 0 && hasDomain) {
            return author + " · " + item.sourceDomain;
        }
        if (author.length() > 0) {
            return author;
        }
        return hasDomain ? item.sourceDomain : null;
    }

    /**
     * The caption of an image or video item: its excerpt, else its text; null when it has neither.
     */
    public static String getCaption(FeedItem item) {
        String caption = item.getStrippedExcerptText();
        return caption != null ? caption : item.getStrippedText();
    }

    /**
     * A shade behind text on an image: the colour at the given opacity (a percentage) at the
     * bottom, fading to transparent at the top.
     */
    public static Drawable createGradient(int color, int opacityPercent) {
        int bottom = (color & 0xffffff) | (opacityPercent * 255 / 100) << 24;
        return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{bottom, color & 0xffffff});
    }
}
