/*
 * Builds a horizontal row for a social card in code: a 64dp square image on the left, then a
 * vertical column holding a 16sp title of at most two lines above a 12sp subtitle. The views are
 * public and final so other code can fill them. The section and item fields are plain public
 * fields set from outside.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;

/**
 * The head of the social card: the image, title and subtitle of the item being commented on. The
 * card fills in the views.
 */
public class SocialCardMainItem extends LinearLayout {
    public Section section;
    public FeedItem item;
    public final FLImageView imageView;
    public final FLTextView titleView;
    public final FLTextView subtitleView;

    public SocialCardMainItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp converted to pixels for this display. It is the padding on all four sides and also
        // the gap to the right of the image.
        int padding = AndroidUtil.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        int imageSize = AndroidUtil.dpToPx(context, 64);
        imageView = new FLImageView(context, null);
        LayoutParams imageParams = new LayoutParams(imageSize, imageSize);
        imageParams.rightMargin = padding;
        addView(imageView, imageParams);
        // A nested vertical layout stacks the title and subtitle so the two share one column
        // beside the image.
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new FLTextView(context);
        titleView.setTextSize(16);
        titleView.setMaxLines(2);
        texts.addView(titleView);
        subtitleView = new FLTextView(context);
        subtitleView.setTextSize(12);
        texts.addView(subtitleView);
        // Width 0 with weight 1 gives the text column all the width left after the padding and the
        // fixed 64dp image. Long titles then wrap within that width instead of pushing the image
        // aside.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
