/*
 * Shows one image item as a tablet detail page with the image, its title and caption, and a play
 * button for videos. onFinishInflate looks up the child views by id and sets the image to fade in,
 * fit, run with scaling off and report to an ImageDetailTabletView$1 listener. setItem fills those
 * views, so inflation has to finish first. getItem returns the item set last.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLImageView$Align;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLTextIntf;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.model.FeedItem;
import flipboard.util.VideoUtil;

public class ImageDetailTabletView extends FLRelativeLayout implements DetailView {
    String title;
    FLImageView imageView;
    private FeedItem item;
    private FLTextIntf titleView;
    private FLTextIntf captionView;
    private ImageButton playButton;

    public ImageDetailTabletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(FeedItem feedItem) {
        this.item = feedItem;
        String title = null;

        if (feedItem != null && feedItem.title != null) {
            title = feedItem.title;
        }
        // title stays null when the item has no title, and the title view is given that null.
        this.title = title;


        imageView.setImage(feedItem.getImage());
        titleView.setText(title);
        imageView.setTag(feedItem);
        captionView.setText(ItemDisplayUtil.getCaption(feedItem));
        if (feedItem.isVideo()) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setTag(feedItem);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item field is read when the click happens, so after a later setItem the
                    // button plays the newest item. The context must be an Activity for the cast
                    // to succeed.
                    VideoUtil.openVideo((Activity) getContext(), item, null, true);
                }
            });
        } else {
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (FLImageView) findViewById(R.id.image);
        imageView.setListener(new ImageDetailTabletView$1(this));
        imageView.setFade(true);
        imageView.setScaling(false);
        imageView.setAlign(FLImageView$Align.FIT);
        titleView = (FLTextIntf) findViewById(R.id.title);
        captionView = (FLTextIntf) findViewById(R.id.image_detail_caption);
        playButton = (ImageButton) findViewById(R.id.image_detail_play);
    }

    @Override
    public FeedItem getItem() {
        return item;
    }
}
