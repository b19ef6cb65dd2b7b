/*
 * Confirms sign-out for any service other than Flipboard when Google Reader is not disabled. A
 * positive click dismisses the dialog, signs out of the fragment's current serviceId and finishes
 * the hosting activity.
 */
package flipboard.gui.personal;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.service.FlipboardManager;

class DefaultSignoutDialogClickAdapter extends FLDialogAdapter {
    final ServiceListFragment fragment;

    DefaultSignoutDialogClickAdapter(ServiceListFragment serviceListFragment) {
        fragment = serviceListFragment;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        FlipboardManager.instance.signOutOfService(fragment.serviceId);
        fragment.getActivity().finish();
    }
}
