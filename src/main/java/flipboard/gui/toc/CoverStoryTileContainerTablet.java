package flipboard.gui.toc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import flipboard.gui.FLStaticTextView;

/**
 * The table of contents tile of the cover stories, with the line telling where its stories come
 * from.
 */
public class CoverStoryTileContainerTablet extends LinearLayout {
    private final FLStaticTextView provenanceView;

    public CoverStoryTileContainerTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        provenanceView = new FLStaticTextView(context, null);
        addView(provenanceView);
    }

    public FLStaticTextView getCoverStoryProvenanceView() {
        return provenanceView;
    }
}
