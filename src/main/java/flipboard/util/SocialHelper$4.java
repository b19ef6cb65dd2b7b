package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.ConfigService;
import flipboard.service.Flap$TypedResultObserver;

/**
 * Result of a like or unlike. After a like the server took, the user may be asked to follow the
 * service's company account (on the 1st, 5th and 10th like); the like is counted after asking.
 */
final class SocialHelper$4 implements Flap$TypedResultObserver {
    final boolean like;
    final FlipboardActivity activity;
    final ConfigService service;

    SocialHelper$4(boolean like, FlipboardActivity flipboardActivity, ConfigService configService) {
        this.like = like;
        this.activity = flipboardActivity;
        this.service = configService;
    }

    @Override
    public final void notifySuccess(Object result) {
        if (this.like) {
            if (SocialHelper.shouldPromptFollow(this.service)) {
                SocialHelper.manager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SocialHelper$4.this.activity.isResumed) {
                            SocialHelper.showFollowDialog(SocialHelper$4.this.activity, SocialHelper$4.this.service);
                        }
                    }
                });
            }
            SocialHelper.incrementUsageCount(this.service.id);
        }
    }

    @Override
    public final void notifyFailure(String errorMessage) {
        SocialHelper.log.warning("like failed: %s", errorMessage);
    }
}
