/*
 * Confirms sign-out in the dialog that signOut builds when Google Reader is disabled. A positive
 * click dismisses the dialog, signs out of the service whose id the fragment holds at that moment,
 * and then finishes the hosting activity.
 */
package flipboard.gui.personal;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.service.FlipboardManager;

class GoogleReaderSignoutDialogClickAdapter extends FLDialogAdapter {
    final ServiceListFragment fragment;

    GoogleReaderSignoutDialogClickAdapter(ServiceListFragment serviceListFragment) {
        fragment = serviceListFragment;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        FlipboardManager.instance.signOutOfService(fragment.serviceId);
        fragment.getActivity().finish();
    }
}
