/*
 * Reacts to bottom sheet state changes during the flip flow that SocialHelper.flipItemToSheet sets
 * up. Every state other than EXPANDED hides the soft keyboard. Reaching HIDDEN restores the
 * background drawable that flipItemToSheet had replaced with black.
 */
package flipboard.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.bottomsheet.BottomSheet$OnSheetStateChangeListener;
import flipboard.bottomsheet.BottomSheet$State;
import flipboard.toolbox.AndroidUtil;

final class SocialHelper$10 implements BottomSheet$OnSheetStateChangeListener {
    final FlipboardActivity activity;
    final View view;
    final Drawable background;

    SocialHelper$10(FlipboardActivity flipboardActivity, View view, Drawable drawable) {
        this.activity = flipboardActivity;
        this.view = view;
        this.background = drawable;
    }

    @Override
    public final void onSheetStateChanged(BottomSheet$State state) {
        if (state != BottomSheet$State.EXPANDED) {
            AndroidUtil.hideSoftKeyboard(this.activity);
        }
        // Both null checks matter: flipItem passes no background view, and a view may have had no
        // background drawable to save.
        if (state == BottomSheet$State.HIDDEN && this.view != null && this.background != null) {
            this.view.setBackgroundDrawable(this.background);
        }
    }
}
