/*
 * Click handler for the overflow button. It ignores taps when the bar has no overflow items or a
 * popover is already open; otherwise it posts popover creation to the main thread.
 */
package flipboard.gui.actionbar;

import android.view.View;

import flipboard.service.FlipboardManager;

class FLActionBar$1 implements View.OnClickListener {
    final FLActionBar bar;

    FLActionBar$1(FLActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(final View v) {
        final int size = bar.getOverflowItems().size();
        if (size <= 0 || bar.popover != null) {
            return;
        }
        FlipboardManager.instance.runOnMainThread(new FLActionBar$1$1(this, v));
    }
}
