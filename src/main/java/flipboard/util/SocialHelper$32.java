/*
 * Runs the Runnable at the position of the tapped mute option. A list shorter than the rows throws
 * IndexOutOfBoundsException when a row past its end is tapped.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;

import java.util.List;

/**
 * Runs the mute option chosen in the list.
 */
final class SocialHelper$32 extends FLDialogAdapter {
    final List<Runnable> runnables;

    SocialHelper$32(List<Runnable> list) {
        this.runnables = list;
    }

    @Override
    public final void onItemClick(DialogFragment dialogFragment, int position) {
        this.runnables.get(position).run();
    }
}
