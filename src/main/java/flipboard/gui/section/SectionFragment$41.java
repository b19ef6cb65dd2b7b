/*
 * Applies newly loaded items to the fragment and clears the section's refreshing flag. It then
 * shows a short Refreshed toast if a FlipboardActivity is available.
 */
package flipboard.gui.section;

import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FLToast;

import java.util.List;

class SectionFragment$41 implements Runnable {
    final List items;
    final SectionFragment fragment;

    SectionFragment$41(SectionFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        this.fragment.updateItems(this.items, true);
        this.fragment.section.setRefreshing(false);
        FlipboardActivity activity = SectionFragment.getFlipboardActivity(this.fragment);
        // The items are applied even without an activity; only the toast is skipped.
        if(activity != null) {
            FLToast.makeText(activity, "Refreshed", Toast.LENGTH_SHORT).show();
        }

    }
}
