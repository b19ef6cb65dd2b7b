/*
 * When the dialog closes, it cancels and clears the fragment's pending refresh, then loads content
 * if the fragment's view has been created.
 */
package flipboard.gui.section;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;

class SectionFragment$49 extends FLDialogAdapter {
    final SectionFragment fragment;

    SectionFragment$49(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDialogClosed(DialogFragment dialogFragment) {
        // Cancel comes before clear, because the cancel call reads the pending refresh that
        // clearing removes.
        this.fragment.manager.cancel(this.fragment.manager.pendingRefresh);
        SectionFragment.clearPendingRefresh(this.fragment);
        SectionFragment.loadIfViewCreated(this.fragment);
    }
}
