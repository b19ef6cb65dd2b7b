/*
 * Runs when the flip bottom sheet is dismissed: it makes visible again the sibling views that
 * flipItemToSheet hid, then clears the sheet's backdrop colour to transparent.
 */
package flipboard.util;

import android.graphics.Color;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.bottomsheet.BottomSheet;
import flipboard.bottomsheet.OnSheetDismissedListener;
import flipboard.toolbox.AndroidUtil;

final class SocialHelper$12 implements OnSheetDismissedListener {
    final FlipboardActivity activity;
    final View view;

    SocialHelper$12(FlipboardActivity flipboardActivity, View view) {
        this.activity = flipboardActivity;
        this.view = view;
    }

    @Override
    public final void onDismissed(BottomSheet bottomSheet) {
        // When the background view is the content root itself, flipItemToSheet hid no siblings, so
        // there is nothing to restore.
        if (this.activity.getContentRoot() != this.view) {
            AndroidUtil.setOtherViewsVisible(this.view, this.activity.getContentRoot(), true);
        }
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
    }
}
