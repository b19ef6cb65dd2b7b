/*
 * Passes a tapped row of the item-options list to the listener at the same index, along with the
 * fragment's dialog. The rows and the listeners must match in order and in count.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;

import java.util.List;

/**
 * Runs the item option chosen in the list.
 */
final class SocialHelper$28 extends FLDialogAdapter {
    final List<DialogInterface.OnClickListener> listeners;

    SocialHelper$28(List<DialogInterface.OnClickListener> list) {
        this.listeners = list;
    }

    @Override
    public final void onItemClick(DialogFragment dialogFragment, int position) {
        this.listeners.get(position).onClick(dialogFragment.getDialog(), position);
    }
}
