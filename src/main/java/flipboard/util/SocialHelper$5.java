/*
 * An Action0 that shows the share dialog under the tag "share". The arguments bundle is set on the
 * fragment just before show(), whichever way the shortening ended.
 */
package flipboard.util;

import android.os.Bundle;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.ShareDialogFragment;

import rx.functions.Action0;

/**
 * Opens the share dialog once the link shortening has ended, whether it worked or not.
 */
final class SocialHelper$5 implements Action0 {
    final ShareDialogFragment shareDialog;
    final Bundle extras;
    final FlipboardActivity activity;

    SocialHelper$5(ShareDialogFragment shareDialogFragment, Bundle bundle, FlipboardActivity flipboardActivity) {
        this.shareDialog = shareDialogFragment;
        this.extras = bundle;
        this.activity = flipboardActivity;
    }

    @Override
    public final void call() {
        // setArguments has to come before show(). A fragment that is already added would not
        // accept new arguments.
        this.shareDialog.setArguments(this.extras);
        this.shareDialog.show(this.activity.getSupportFragmentManager(), "share");
    }
}
