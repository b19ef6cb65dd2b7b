/*
 * Builds the overflow popover anchored at the tapped view and stores it on the bar. It then shows
 * the popover and registers the bar for back presses so back closes it.
 */
package flipboard.gui.actionbar;

import android.view.View;

class FLActionBar$1$1 implements Runnable {
    final FLActionBar$1 outer;
    final View anchor;

    FLActionBar$1$1(FLActionBar$1 outer, View anchor) {
        this.outer = outer;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        outer.bar.popover = new FLActionBarPopover(outer.bar.activity, outer.bar, anchor, outer.bar.getOverflowItems());
        outer.bar.popover.show();

        outer.bar.activity.addOnBackPressedListener(outer.bar);
    }
}
