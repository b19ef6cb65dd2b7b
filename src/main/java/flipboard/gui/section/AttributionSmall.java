package flipboard.gui.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * One small line telling where an item comes from: its author and source domain.
 */
public class AttributionSmall extends FLTextView {

    public AttributionSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Styles the line once it is inflated: one line, small, cut at the end.
     */
    public void initialize() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(12);
        setInverted(false);
    }

    /**
     * Light text for use over images, dark text otherwise.
     */
    public void setInverted(boolean inverted) {
        setTextColor(getResources().getColor(inverted ? R.color.white : R.color.item_activity_text));
    }

    /**
     * Shows the item's author and source; nothing without an item.
     */
    public void setItem(Section section, FeedItem item) {
        setText(item != null ? ItemDisplayUtil.getSubtitle(item.getPrimaryItem()) : null);
    }
}
