/*
 * Inflates the post layout, finds its image, title, excerpt, source and action bar, and wraps the
 * root, image and content in a PostItemPhone that arranges them. bindItem fills the views from a
 * feed item. It then lets the phone layout choose image-on-top or text-only, unless a layout was
 * forced on it.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.item.ItemView;
import flipboard.gui.section.ItemActionBar;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * A feed item on a section page: its image, title, excerpt, source and action bar. The view is
 * tagged with its item.
 */
public class PostItemView extends FrameLayout implements ItemView {
    private final FLImageView imageView;
    private final TextView titleView;
    private final TextView excerptView;
    private final TextView sourceView;
    public final ItemActionBar actionBar;
    /**
     * getItemLayout hands this out, so a caller can force a layout that later binds keep.
     */
    private final PostItemPhone itemLayout;
    private FeedItem item;

    public PostItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.post_item, this);
        imageView = (FLImageView) findViewById(R.id.post_item_image);
        titleView = (TextView) findViewById(R.id.post_item_title);
        excerptView = (TextView) findViewById(R.id.post_item_excerpt);
        sourceView = (TextView) findViewById(R.id.post_item_source);
        actionBar = (ItemActionBar) findViewById(R.id.post_item_action_bar);
        itemLayout = new PostItemPhone((LinearLayout) findViewById(R.id.post_item_root), imageView, findViewById(R.id.post_item_content));
    }

    @Override
    public void bindItem(Section section, FeedItem item) {
        this.item = item;
        setTag(item);
        String title = item.getStrippedTitle();
        // With no title, the stripped text takes its place.
        titleView.setText(title != null ? title : item.getStrippedText());
        excerptView.setText(item.getStrippedExcerptText());
        // Shows the source domain when present, otherwise the author's display name.
        sourceView.setText(item.sourceDomain != null ? item.sourceDomain : item.getAuthorDisplayName());
        // Only items with an image set one; arrange below hides the image view for the rest unless
        // a layout was forced.
        if (item.hasImage()) {
            imageView.setImage(item.getImage());
        }
        itemLayout.arrange(item.hasImage());
        actionBar.bind(section, item);
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    public PostItemView$ItemLayout getItemLayout() {
        return itemLayout;
    }
}
