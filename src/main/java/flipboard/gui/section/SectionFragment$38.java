/*
 * For each observed pair, builds a link to the fragment's section and wraps it in a feed item. It
 * then opens the flip-to-sheet flow for that item, recording the cover page as where it started.
 */
package flipboard.gui.section;

import android.util.Pair;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.ObserverAdapter;
import flipboard.util.SocialHelper;

class SectionFragment$38 extends ObserverAdapter {
    final FlipboardActivity activity;
    final SectionFragment fragment;

    SectionFragment$38(SectionFragment fragment, FlipboardActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onObserved(Object value) {
        Pair pair = (Pair)value;
        // The link carries the section and the feed type taken from the section's metadata.
        FeedSectionLink link = new FeedSectionLink(this.fragment.section, this.fragment.section.meta.feedType);
        // Only the pair's second value is used here, as the source URL.
        link.sourceURL = (String)pair.second;
        FeedItem item = new FeedItem(link);
        SocialHelper.flipItemToSheet(this.activity, this.activity.getContentRoot(), this.fragment.section, item, UsageEvent$FlipItemNavFrom.cover_page);
    }
}
