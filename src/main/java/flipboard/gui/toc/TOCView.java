package flipboard.gui.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.flipping.FlipTransitionBase;
import flipboard.model.FeedItem;
import flipboard.samsung.spen.OnSamsungViewListener;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.Section;

import java.util.List;

/**
 * The tablet table of contents: pages of section tiles. A section's preview (its title and the
 * tiles of its first items) shows over the pages while the pen hovers, and fades out when the pen
 * leaves it. While it is shown, it takes the touches that start on it, and a tap there clicks it;
 * a touch that starts outside it goes to what is under it.
 */
public class TOCView extends FlipTransitionBase implements OnSamsungViewListener {
    static final int MAX_PREVIEW_TILES = 3;
    static final int FADE_OUT_MS = 300;
    TOCSectionPreview preview;

    public TOCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the preview of the section whose tile is anchor, in place of any other preview.
     */
    public TOCSectionPreview showSectionPreview(Section section, View anchor) {
        if (preview != null) {
            removeView(preview);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        preview = (TOCSectionPreview) inflater.inflate(R.layout.toc_section_preview, this, false);
        preview.tocView = this;
        preview.anchor = anchor;
        preview.setSection(section);
        preview.setSPenHoverListener(this);
        preview.titleView.setText(section.getTitle());
        preview.imageView.setImage(section.meta.imageURL);
        List<FeedItem> items = section.items;
        for (int i = 0; items != null && i < items.size() && i < MAX_PREVIEW_TILES; i++) {
            FeedItem item = items.get(i);
            View tile = inflater.inflate(R.layout.toc_section_preview_tile, preview.tileContainer, false);
            ((FLStaticTextView) tile.findViewById(R.id.title)).setText(item.getStrippedTitle());
            ((FLImageView) tile.findViewById(R.id.image)).setImage(item.getImage());
            preview.tileContainer.addView(tile);
        }
        preview.setIsCoverStories(anchor instanceof CoverStoryTileContainerTablet);
        addView(preview);
        TOCSectionPreview.fadeIn(preview);
        return preview;
    }

    /**
     * Fades the preview out, then takes it away.
     */
    @Override
    public void onHoverExit(final View view) {
        TOCSectionPreview.fadeOut(view, FADE_OUT_MS);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(view);
                if (preview == view) {
                    preview = null;
                }
            }
        }, FADE_OUT_MS);
    }
}
