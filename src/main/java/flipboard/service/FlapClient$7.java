/*
 * Error handler for the shortenSection2 stream that shows a share-failure alert on the given
 * activity, whatever error was raised.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialogFragment;

import rx.functions.Action1;

final class FlapClient$7 implements Action1 {
    final FlipboardActivity activity;

    FlapClient$7(FlipboardActivity activity) {
        this.activity = activity;
    }

    /**
     * shortenSection2 applies observeOn(mainThread) before this handler, so the fragment
     * transaction runs on the main thread.
     */
    @Override public final void call(Object o) {
        FLAlertDialogFragment fragment = new FLAlertDialogFragment();
        fragment.setTitleId(R.string.share_failure_title);
        fragment.setMessageId(R.string.share_failure_message);
        fragment.show(activity.getSupportFragmentManager(), "error");
    }
}
