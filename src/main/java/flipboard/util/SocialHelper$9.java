/*
 * Callback that FlipUIController calls when caption editing begins. It expands the activity's
 * bottom sheet; SocialHelper$10 hides the keyboard in any state other than EXPANDED.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FlipUIController;

final class SocialHelper$9 implements FlipUIController.OnBeganEditingCaptionListener {
    final FlipboardActivity activity;

    SocialHelper$9(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void onBeganEditingCaption() {
        this.activity.bottomSheet.expandSheet();
    }
}
