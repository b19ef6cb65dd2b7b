/*
 * Login observer for SocialHelper.loginAndShare. After a successful service login it opens the
 * compose screen with the user's account for that service. A failed login does nothing.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class SocialHelper$19 implements SocialHelper$ServiceLoginObserver {
    final FlipboardActivity activity;
    final FeedItem item;
    final Section section;

    SocialHelper$19(FlipboardActivity flipboardActivity, FeedItem feedItem, Section section) {
        this.activity = flipboardActivity;
        this.item = feedItem;
        this.section = section;
    }

    @Override
    public final void onLoginResult(boolean success, ConfigService configService) {
        if (success) {
            // getAccount may return null here; composeWithAccount then leaves out the
            // selected-account extra.
            SocialHelper.composeWithAccount(SocialHelper.manager.user.getAccount(configService.id), this.activity, this.item, this.section);
        }
    }
}
