package flipboard.gui.section.item;

import android.view.View;
import android.widget.LinearLayout;

import flipboard.gui.FLImageView;

/**
 * The phone arrangement of a post: picked from the item and the space it gets, unless a layout
 * was forced on it.
 */
public class PostItemPhone implements PostItemView$ItemLayout {
    public final LinearLayout layoutRoot;
    public final FLImageView imageView;
    public final View contentView;
    public PostItemPhone$Layout forcedLayout;
    public boolean layoutForced;

    PostItemPhone(LinearLayout layoutRoot, FLImageView imageView, View contentView) {
        this.layoutRoot = layoutRoot;
        this.imageView = imageView;
        this.contentView = contentView;
    }

    public void setLayout(PostItemPhone$Layout layout) {
        forcedLayout = layout;
        layoutForced = true;
        apply(layout);
        layoutRoot.requestLayout();
    }

    /**
     * Arranges the post by its item, unless a layout is forced: image on top, or text alone.
     */
    void arrange(boolean hasImage) {
        if (!layoutForced) {
            apply(hasImage ? PostItemPhone$Layout.IMAGE_TOP : PostItemPhone$Layout.NO_IMAGE);
        }
    }

    private void apply(PostItemPhone$Layout layout) {
        imageView.setVisibility(layout == PostItemPhone$Layout.NO_IMAGE ? View.GONE : View.VISIBLE);
        contentView.setVisibility(layout == PostItemPhone$Layout.FULL_BLEED ? View.GONE : View.VISIBLE);
        boolean imageRight = layout == PostItemPhone$Layout.IMAGE_RIGHT || layout == PostItemPhone$Layout.IMAGE_RIGHT_FULL_HEIGHT;
        layoutRoot.setOrientation(imageRight ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // The image comes after the text when it sits on the right, before it otherwise.
        layoutRoot.removeView(imageView);
        layoutRoot.addView(imageView, imageRight ? 1 : 0);
        int fill = LinearLayout.LayoutParams.MATCH_PARENT;
        int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
        if (imageRight) {
            // Text and image share the width.
            int imageHeight = layout == PostItemPhone$Layout.IMAGE_RIGHT_FULL_HEIGHT ? fill : wrap;
            imageView.setLayoutParams(new LinearLayout.LayoutParams(0, imageHeight, 1));
            contentView.setLayoutParams(new LinearLayout.LayoutParams(0, wrap, 1));
        } else {
            // The image takes the height the text leaves, or all of it when full bleed.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(fill, 0, 1));
            contentView.setLayoutParams(new LinearLayout.LayoutParams(fill, wrap));
        }
    }
}
