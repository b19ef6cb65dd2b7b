/*
 * Click handler bound to one menu item's action view; a tap hands that item to the bar activity's
 * onOptionsItemSelected.
 */
package flipboard.gui.actionbar;

import android.view.View;

class FLActionBar$3 implements View.OnClickListener {
    final FLActionBar bar;
    final FLActionBarMenuItem item;

    FLActionBar$3(FLActionBar bar, FLActionBarMenuItem item) {
        this.bar = bar;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        bar.activity.onOptionsItemSelected(item);
    }
}
