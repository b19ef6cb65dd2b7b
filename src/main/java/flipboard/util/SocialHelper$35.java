/*
 * Report entry of the options list that SocialHelper.showItemOptions builds. A click opens a
 * second confirmation dialog with Cancel and Report buttons. The report itself only happens in
 * SocialHelper$35$1 if the user confirms.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class SocialHelper$35 implements DialogInterface.OnClickListener {
    final FragmentActivity activity;
    final FeedItem item;
    final Section section;

    SocialHelper$35(FragmentActivity fragmentActivity, FeedItem feedItem, Section section) {
        this.activity = fragmentActivity;
        this.item = feedItem;
        this.section = section;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FLAlertDialogFragment dialog = new FLAlertDialogFragment();
        dialog.setTitleId(R.string.report_user_title);
        dialog.message = this.activity.getResources().getString(R.string.report_user_message);
        dialog.setNegativeButtonTextId(R.string.cancel);
        dialog.setPositiveButtonTextId(R.string.report);
        dialog.listener = new SocialHelper$35$1(this);
        // This fragment is shown with an empty tag, while the other dialogs in SocialHelper use
        // named tags.
        dialog.show(this.activity.getSupportFragmentManager(), "");
    }
}
