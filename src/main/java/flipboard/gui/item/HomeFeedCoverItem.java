/*
 * Shows one feed item as a small cover entry with its title and attribution. After inflation, the
 * child views are injected and the attribution is initialized. bindItem then fills both views for
 * a given section and item, and getItem returns the item bound last.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import flipboard.gui.FLStaticTextView;
import flipboard.gui.section.AttributionSmall;
import flipboard.model.FeedItem;
import flipboard.service.Section;

public class HomeFeedCoverItem extends LinearLayout implements ItemView {
    FLStaticTextView titleView;
    AttributionSmall attributionView;

    FeedItem feedItem;


    public HomeFeedCoverItem(Context context) {
        super(context);
    }

    public HomeFeedCoverItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFeedCoverItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection has to come before initialize, because initialize is called on the injected
        // attribution view.
        ButterKnife.inject(this);
        attributionView.initialize();
    }

    @Override
    public final void bindItem(Section section, FeedItem item) {
        this.feedItem = item;
        attributionView.setItem(section, item);
        titleView.setText(item.title);
        // The item is also stored as the view's tag, so code that holds only the view can get the
        // item back.
        setTag(item);
    }

    @Override
    public FeedItem getItem() {
        return feedItem;
    }
}
