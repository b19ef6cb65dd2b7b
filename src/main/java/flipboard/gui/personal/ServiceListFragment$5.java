/*
 * Confirms sign-out from Flipboard itself. A positive click dismisses the dialog and finishes the
 * activity captured when the dialog was built. It then asks the manager to sign out, passing the
 * activity the fragment returns at click time.
 */
package flipboard.gui.personal;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.service.FlipboardManager;

class FlipboardSignoutDialogClickAdapter extends FLDialogAdapter {
    final FlipboardActivity activity;
    final ServiceListFragment fragment;

    FlipboardSignoutDialogClickAdapter(ServiceListFragment serviceListFragment, FlipboardActivity activity) {
        fragment = serviceListFragment;
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        activity.finish();
        FlipboardManager.instance.signOutOfFlipboard((FlipboardActivity) fragment.getActivity());
    }
}
