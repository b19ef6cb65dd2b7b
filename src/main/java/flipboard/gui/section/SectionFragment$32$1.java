/*
 * Builds the section page for one group on demand, for the flipping container to call when it
 * needs that view. It repeats the page setup done in SectionFragment$32, then also attaches the
 * fragment's scrubber and third-party flag and prepares content and toolbar before returning the
 * page.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.gui.flipping.FlippingContainer$ChildGenerator;

class SectionFragment$32$1 implements FlippingContainer$ChildGenerator {
    final Group group;
    final SectionFragment$32 parent;

    SectionFragment$32$1(SectionFragment$32 parent, Group group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public final View createView() {
        SectionPage page = SectionViewAdapter.createPage(parent.activity, parent.fragment.section, this.group, parent.fragment.pageParams, parent.fragment, parent.fragment, parent.fragment.pageExtras);
        page.header.getCompositeToolbar().addListener(new SectionFragment$32$2(parent));
        // The page is marked as coming after the cover only when the section has a cover page and
        // this is the group numbered 1.
        if(parent.fragment.section.hasCoverPage() && this.group.pageNumber == 1) {
            page.setAfterCover();
        }

        page.setScrubber(parent.fragment.scrubber);
        page.setIsOpenedFromThirdParty(parent.fragment.openedFromThirdParty);
        // Content is prepared before the toolbar, so the returned page is ready to show.
        page.prepareContent();
        page.prepareToolbar();
        return page;
    }
}
