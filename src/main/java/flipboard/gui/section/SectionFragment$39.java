/*
 * Opens share options for the section. It uses the first value of the received pair as the source
 * URL of a new item whose type is section.
 */
package flipboard.gui.section;

import android.util.Pair;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

import rx.functions.Action1;

class SectionFragment$39 implements Action1 {
    final SectionFragment fragment;

    SectionFragment$39(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object value) {
        String sourceUrl = (String)((Pair)value).first;
        FlipboardActivity activity = SectionFragment.getFlipboardActivity(this.fragment);
        // When no FlipboardActivity is available, the value is dropped and nothing is shown.
        if(activity != null) {
            FeedItem item = new FeedItem();
            item.sourceURL = sourceUrl;
            item.type = "section";
            SocialHelper.showShareOptions(item, this.fragment.section, activity);
        }

    }
}
