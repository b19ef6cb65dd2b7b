/*
 * Callback that SocialHelper.flipItemToSheet gives to FlipUIController: when the flip finishes, it
 * dismisses the activity's bottom sheet.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FlipUIController;

final class SocialHelper$8 implements FlipUIController.OnFlipFinishedListener {
    final FlipboardActivity activity;

    SocialHelper$8(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void onFlipFinished() {
        this.activity.bottomSheet.dismissSheet();
    }
}
