/*
 * Points one toolbar's follow button at a section link and records the source string passed with
 * it; the composite applies it to both toolbars.
 */
package flipboard.gui.actionbar;

import flipboard.model.FeedSectionLink;

public class CompositeFLToolbar$10 implements CompositeFLToolbar$ApplyFunc {
    final CompositeFLToolbar owner;
    final FeedSectionLink sectionLink;
    final String from;

    public CompositeFLToolbar$10(CompositeFLToolbar toolbar,
                                 FeedSectionLink sectionLink,
                                 String from) {
        this.owner = toolbar;
        this.sectionLink = sectionLink;
        this.from = from;
    }

    @Override
    public final void apply(FLToolbar toolbar) {
        // Only toolbars that report a follow button are changed, and the others are left as they
        // are.
        if (toolbar.hasFollowButton()) {
            toolbar.followButton.setSectionLink(sectionLink);
            toolbar.followButton.setFrom(from);
        }
    }
}
