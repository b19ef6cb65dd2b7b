/*
 * Home button click handler. Unless the bar's dialog fragment is showing, it hands the activity a
 * synthetic menu item carrying the home id. handlingHomeClick is true only during that call and is
 * reset even if it throws.
 */
package flipboard.gui.actionbar;

import android.view.View;

class FLActionBar$2 implements View.OnClickListener {
    final FLActionBar bar;

    FLActionBar$2(FLActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        bar.handlingHomeClick = true;
        try {
            boolean hidden = bar.dialogFragment == null || !bar.dialogFragment.isShowing();
            if (hidden) {
                bar.activity.onOptionsItemSelected(new FLActionBarMenuItem(bar.getContext(), 0, android.R.id.home, 0, null));
            }
        } finally {
            bar.handlingHomeClick = false;
        }
    }
}
