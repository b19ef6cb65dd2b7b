/*
 * Text view that shows the title of an item's first topic link, or hides itself when there is
 * none.
 */
package flipboard.flipchat;

import android.content.Context;
import android.util.AttributeSet;

import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.service.Section;

/**
 * The topic of a card's item; hidden when the item has none.
 */
public class TopicTagView extends FLTextView {

    public TopicTagView(Context context) {
        super(context);
    }

    public TopicTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(Section section, FeedItem feedItem) {
        // Links are scanned in order, and the first one of type topic wins.
        if (feedItem.sectionLinks != null) {
            for (FeedSectionLink link : feedItem.sectionLinks) {
                if ("topic".equals(link.type)) {
                    setText(link.title);
                    setVisibility(VISIBLE);
                    return;
                }
            }
        }
        // Reached with no links, or with none of type topic; GONE also frees the view's space in
        // the layout.
        setVisibility(GONE);
    }
}
