/*
 * Turns the fragment's remaining feed items into page groups. It builds up to pageCount new groups
 * or, when loadAll is set, as many as the items allow. It changes shared lists as it goes:
 * remainingItems shrinks as items are used, and groups grows alongside the returned newGroups.
 * Without a FlipboardActivity it clears the loading-more flag and returns null.
 */
package flipboard.gui.section;

import flipboard.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

class SectionFragment$33 implements Func1 {
    final ArrayList remainingItems;
    final int pageCount;
    final boolean loadAll;
    final List groups;
    final ArrayList headerItems;
    final SectionFragment fragment;

    SectionFragment$33(SectionFragment fragment, int pageCount, List groups, ArrayList remainingItems, boolean loadAll, ArrayList headerItems) {
        this.fragment = fragment;
        this.pageCount = pageCount;
        this.groups = groups;
        this.remainingItems = remainingItems;
        this.loadAll = loadAll;
        this.headerItems = headerItems;
    }

    @Override
    public Object call(Object input) {
        Object result;
        if(SectionFragment.getFlipboardActivity(this.fragment) != null) {
            ArrayList newGroups = new ArrayList(this.pageCount);
            // A cover group can only be the first group. It uses the section's cover item if there
            // is one, otherwise the fragment's existing cover group.
            if(this.groups.isEmpty()) {
                if(this.fragment.section.hasCoverItem()) {
                    this.fragment.coverItem = this.fragment.section.coverItem;
                    result = Grouper.createSectionCoverGroup(this.fragment.section, this.fragment.coverItem);
                    // The cover item is removed from the remaining items so it is not placed again
                    // on a normal page.
                    this.remainingItems.remove(this.fragment.coverItem);
                } else if(this.fragment.coverGroup != null) {
                    result = this.fragment.coverGroup;
                } else {
                    result = null;
                }

                if(result != null) {
                    newGroups.add(result);
                    this.groups.add(result);
                }
            }

            // With loadAll set, the counter no longer ends the loop; only running out of items or
            // a null group stops it.
            for(int i = 0; i < this.pageCount || this.loadAll; ++i) {
                if(this.remainingItems.isEmpty()) {
                    break;
                }

                if(this.remainingItems.get(0) != null && ((FeedItem)this.remainingItems.get(0)).isGroup()) {
                    List expanded = SectionFragment.expandGroupItem(this.fragment, (FeedItem)this.remainingItems.get(0), this.groups);
                    if(!expanded.isEmpty()) {
                        this.groups.addAll(expanded);
                        newGroups.addAll(expanded);
                        // Expanded groups count toward pageCount. With the loop's own increment,
                        // three expanded groups advance i by four.
                        i += expanded.size();
                    }

                    this.remainingItems.remove(0);
                } else {
                    // Simple grouping is forced when the section asks for it or when more than 10
                    // items remain; with 11 remaining items, for example, the last argument is
                    // true.
                    Group group = Grouper.createGroup(this.fragment.section, this.remainingItems, this.groups, this.headerItems, this.fragment.getPageWidth(), this.fragment.getPageHeight(), this.fragment.section.usesSimpleGrouping() || this.remainingItems.size() > 10);
                    // A null group ends this batch, and the groups built so far are still
                    // returned.
                    if(group == null) {
                        break;
                    }

                    newGroups.add(group);
                    this.groups.add(group);
                }
            }

            result = newGroups;
        } else {
            this.fragment.isLoadingMore.set(false);
            result = null;
        }

        return result;
    }
}
