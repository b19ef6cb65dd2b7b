/*
 * Handles the read-later menu action. When a read-later service is configured, it saves the item
 * right away. Otherwise it first asks the user to sign in through an alert dialog, whose positive
 * button is handled by FeedActivity$5$1. The activity's currentFeedItem is the state they share:
 * this listener clears it, and the dialog handler sets it.
 */
package flipboard.activities;

import android.view.MenuItem;

import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

class FeedActivity$5 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final ConfigService service;
    final Section section;
    final FeedItem item;
    final FlipboardActivity flipActivity;

    FeedActivity$5(FeedActivity feedActivity, ConfigService configService, Section section, FeedItem feedItem, FlipboardActivity flipboardActivity) {
        super();
        this.activity = feedActivity;
        this.service = configService;
        this.section = section;
        this.item = feedItem;
        this.flipActivity = flipboardActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Cleared first so that an item left over from an earlier click is not saved when a later
        // sign-in returns.
        activity.currentFeedItem = null;
        // A null service and a service with a null id both count as having no read-later service,
        // which leads to the sign-in dialog.
        String readLaterId = service != null ? service.id : null;
        if (readLaterId != null) {
            SocialHelper.saveForLater(item, activity);
        } else {
            FLAlertDialogFragment dialogFragment = new FLAlertDialogFragment();
            dialogFragment.setTitleId(R.string.login_required_title);
            dialogFragment.setMessageId(R.string.read_later_login_message);
            dialogFragment.setPositiveButtonTextId(R.string.read_later_sign_in);
            dialogFragment.setNegativeButtonTextId(R.string.cancel);
            dialogFragment.listener = new FeedActivity$5$1(this);
            dialogFragment.show(flipActivity.getSupportFragmentManager(), "read_later");
        }
        return true;
    }
}
