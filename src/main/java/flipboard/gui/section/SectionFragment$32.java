/*
 * Maps a list of groups to a list of pairs, each holding an initial section page and a generator
 * that can rebuild that page later. Each page is made from the fragment's section, page parameters
 * and extras. It gets a toolbar listener and the after-cover mark where needed. Unlike the
 * generator's pages, these are not given the scrubber or prepared here.
 */
package flipboard.gui.section;

import android.util.Pair;

import flipboard.activities.FlipboardActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

class SectionFragment$32 implements Func1 {
    final FlipboardActivity activity;
    final SectionFragment fragment;

    SectionFragment$32(SectionFragment fragment, FlipboardActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public Object call(Object input) {
        List groups = (List)input;
        // Capacity matches the input because exactly one pair is added per group, in input order.
        ArrayList pages = new ArrayList(groups.size());
        Iterator iterator = groups.iterator();

        while(iterator.hasNext()) {
            Group group = (Group)iterator.next();
            // The generator keeps this instance as its parent, so it reaches the same activity and
            // fragment.
            SectionFragment$32$1 generator = new SectionFragment$32$1(this, group);
            SectionPage page = SectionViewAdapter.createPage(this.activity, this.fragment.section, group, this.fragment.pageParams, this.fragment, this.fragment, this.fragment.pageExtras);
            // Pages rebuilt by the generator get the same toolbar listener.
            page.header.getCompositeToolbar().addListener(new SectionFragment$32$2(this));
            if(this.fragment.section.hasCoverPage() && group.pageNumber == 1) {
                page.setAfterCover();
            }

            // The first value is the page built now, and the second is the generator that can
            // recreate it.
            pages.add(new Pair(page, generator));
        }

        return pages;
    }
}
