/*
 * Sends the toolbar's hosting activity to its root screen when navigation is clicked.
 */
package flipboard.gui.actionbar;

import android.view.View;

class FLToolbar$2 implements View.OnClickListener {
    final FLToolbar toolbar;

    FLToolbar$2(FLToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.activity.navigateToRoot();
    }
}
