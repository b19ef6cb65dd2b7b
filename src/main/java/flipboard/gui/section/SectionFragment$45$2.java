/*
 * Handles a choice from the phone layout picker. It forces the current post item's phone layout to
 * the chosen option, or resets it.
 */
package flipboard.gui.section;

import android.content.DialogInterface;
import android.view.View;

import flipboard.gui.section.item.PostItemPhone;
import flipboard.gui.section.item.PostItemPhone$Layout;
import flipboard.gui.section.item.PostItemView;
import flipboard.gui.section.item.PostItemView$ItemLayout;

class SectionFragment$45$2 implements DialogInterface.OnClickListener {
    final SectionFragment$45 parent;

    SectionFragment$45$2(SectionFragment$45 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Before showing this picker, the parent checked that its view is a PostItemView.
        PostItemView itemView = (PostItemView)this.parent.view;
        PostItemView$ItemLayout itemLayout = itemView.getItemLayout();
        // Item layouts that are not PostItemPhone are left unchanged.
        if(itemLayout instanceof PostItemPhone) {
            PostItemPhone phone = (PostItemPhone)itemLayout;
            // which is the position in the picker list: 0 is Image top, 4 is No Image and 5 is
            // Reset. The branches must follow the order of the labels built in SectionFragment$45,
            // and any other position does nothing.
            if(which == 0) {
                phone.setLayout(PostItemPhone$Layout.IMAGE_TOP);
            } else if(which == 1) {
                phone.setLayout(PostItemPhone$Layout.IMAGE_RIGHT);
            } else if(which == 2) {
                phone.setLayout(PostItemPhone$Layout.IMAGE_RIGHT_FULL_HEIGHT);
            } else if(which == 3) {
                phone.setLayout(PostItemPhone$Layout.FULL_BLEED);
            } else if(which == 4) {
                phone.setLayout(PostItemPhone$Layout.NO_IMAGE);
            } else if(which == 5) {
                // Reset drops the forced layout and the image, shows the content again, then
                // requests layout.
                phone.layoutForced = false;
                phone.imageView.setImage(null, 0, 0);
                phone.contentView.setVisibility(View.VISIBLE);
                phone.forcedLayout = null;
                phone.layoutRoot.requestLayout();
            }
        }

    }
}
