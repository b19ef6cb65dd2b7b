/*
 * Handles the open-in-browser menu action. It picks the first entry of the item's urls list, or
 * falls back to sourceURL. It opens that URL inside the app when the user has an account with
 * cookies for the item's content service, and otherwise hands it to an ACTION_VIEW intent. An item
 * without a sourceURL does nothing.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import flipboard.model.FeedItem;
import flipboard.service.Account;
import flipboard.service.Section;
import flipboard.util.FlipboardUtil;

class FeedActivity$6 implements MenuItem.OnMenuItemClickListener {
    final FeedActivity activity;
    final FeedItem item;
    final Section section;
    final FlipboardActivity flipActivity;

    FeedActivity$6(FeedActivity feedActivity, FeedItem feedItem, Section section, FlipboardActivity flipboardActivity) {
        super();
        this.activity = feedActivity;
        this.item = feedItem;
        this.section = section;
        this.flipActivity = flipboardActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // sourceURL gates the whole action, even when urls has entries.
        if (item.sourceURL != null) {
            String url;
            // Example: urls [a, b] gives a, while null or empty urls gives sourceURL.
            if (item.urls != null && !item.urls.isEmpty()) {
                url = item.urls.get(0);
            } else {
                url = item.sourceURL;
            }
            boolean openedInBrowser = false;
            if (item.contentService != null) {
                Account contentAccount = activity.flipboardManager.user.getAccount(item.contentService);
                // Opening in the app needs a stored account whose user service holds cookies; the
                // section's remote id is passed along, or null when there is no section.
                if (contentAccount != null && contentAccount.userService.cookies != null) {
                    String sectionRemoteId;
                    if (section != null) {
                        sectionRemoteId = section.meta.remoteid;
                    } else {
                        sectionRemoteId = null;
                    }
                    FlipboardUtil.openUrlInApp(activity, url, sectionRemoteId);
                    openedInBrowser = true;
                }
            }
            if (!openedInBrowser) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.putExtra("com.android.browser.application_id", "flipboard");
                flipActivity.startActivity(intent);
            }
        }
        return true;
    }
}
