/*
 * Handles a choice from a dialog list about one item view on the current page. Depending on the
 * chosen position it does one of six things. It opens a JSON explorer for the item, runs grouping
 * again for the current group, or prints the item's scores. It can also force a relayout of the
 * page, open a phone layout picker, or rebuild all pages.
 */
package flipboard.gui.section;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.JsonExplorerActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLToast;
import flipboard.gui.dialog.FLAlertDialog$Builder;
import flipboard.gui.flipping.FlipTransitionBase;
import flipboard.gui.item.ItemView;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FeedItem;
import flipboard.util.FlipboardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SectionFragment$45 implements DialogInterface.OnClickListener {
    final FlipTransitionBase transition;
    final View view;
    final SectionFragment fragment;

    SectionFragment$45(SectionFragment fragment, FlipTransitionBase transition, View view) {
        this.fragment = fragment;
        this.transition = transition;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int currentViewIndex = this.transition.getCurrentViewIndex();
        // The group is looked up before any branch, so every choice needs the transition's current
        // index to be a valid position in the fragment's groups.
        Group group = this.fragment.groups.get(currentViewIndex);
        if(which == 0) {
            Intent intent = new Intent(this.fragment.getActivity(), JsonExplorerActivity.class);
            // The intent carries the item id and the section's remote id, and the view must be an
            // ItemView for this cast.
            intent.putExtra("feedItemId", ((ItemView)this.view).getItem().id);
            intent.putExtra("sectionId", this.fragment.section.meta.remoteid);
            this.fragment.startActivity(intent);
        } else if(which == 1) {
            // Only groups before the current one are passed as earlier groups; at index 0 there
            // are none.
            List previousGroups = currentViewIndex > 0 ? this.fragment.groups.subList(0, currentViewIndex) : Collections.emptyList();
            List headerItems = group.headerItem != null ? Collections.singletonList(group.headerItem) : Collections.EMPTY_LIST;
            // A copy of the group's items is passed, with simple grouping forced. The returned
            // group is not used.
            Grouper.createGroup(this.fragment.section, new ArrayList(group.items), previousGroups, headerItems, this.fragment.getPageWidth(), this.fragment.getPageHeight(), true);
        } else if(which == 2) {
            // The item comes from the view's tag. If it is not in the group, indexOf returns -1
            // and nothing is printed.
            FeedItem item = (FeedItem)this.view.getTag();
            int index = group.items.indexOf(item);
            if(index >= 0) {
                // The score in the item's current template area is printed next to its score in
                // the backup template's first area, so the two can be compared.
                System.out.println("current score: " + Group.computeScore(this.transition.getWidth(), this.transition.getHeight(),
                        group.template.getAreas(true).get(index), this.fragment.section, item, true, null));
                System.out.println("1up score: " + Group.computeScore(this.transition.getWidth(), this.transition.getHeight(),
                        Grouper.getBackupTemplate().getAreas(true).get(0), this.fragment.section, item, true, null));
            }
        } else if(which == 3) {
            // The page and each child visited by forEachChild are marked for layout before
            // requestLayout and invalidate start a new pass.
            ViewGroup currentView = (ViewGroup)this.transition.getCurrentView();
            currentView.forceLayout();
            FlipboardUtil.forEachChild(currentView, new SectionFragment$45$1(this));
            currentView.requestLayout();
            currentView.invalidate();
        } else if(which == 4) {
            if(this.view instanceof PostItemView && FlipboardApplication.instance.isPhone()) {
                // This dialog is dismissed before the layout picker opens.
                dialog.dismiss();
                new FLAlertDialog$Builder(this.fragment.getActivity())
                        .setItems(new String[]{"Image top", "Image right", "Image right (full height)", "Full bleed",
                        "No Image", "Reset"}, new SectionFragment$45$2(this)).show();
            } else {
                FLToast.showError(SectionFragment.getFlipboardActivity(this.fragment), "Sorry, only works for post items and phone");
            }
        } else if(which == 5) {
            SectionFragment.rebuildPages(this.fragment);
        }

    }
}
