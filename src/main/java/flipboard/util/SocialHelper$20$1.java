/*
 * Result listener for the service login that SocialHelper$20 starts. On RESULT_OK it reopens the
 * share chooser for the same activity, section and item, so sharing resumes after login.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Intent;

import flipboard.activities.FlipboardActivity$ActivityResultListener;

class SocialHelper$20$1 implements FlipboardActivity$ActivityResultListener {
    final SocialHelper$20 adapter;

    SocialHelper$20$1(SocialHelper$20 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other results leave the share unfinished.
        if (resultCode == Activity.RESULT_OK) {
            // The request code and result intent are not read; the result code alone decides.
            SocialHelper.showShareChooser(this.adapter.activity, this.adapter.section, this.adapter.item);
        }
    }
}
