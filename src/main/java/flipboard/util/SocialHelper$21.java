/*
 * Reports how a share to a service ended, as a toast on the UI thread. Neither callback shows
 * anything itself: each builds its text from the service's name and posts the toast work through
 * SocialHelper.manager. A success also marks the item shared, and that is left to
 * SocialHelper$21$1. The three fields are kept only so that the posted work can reach the item,
 * the service and the activity.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.toolbox.Format;

/**
 * Result of sharing an item to its service: a success toast and the item marked shared, or an
 * error toast.
 */
final class SocialHelper$21 implements Flap$TypedResultObserver {
    final FeedItem item;
    final ConfigService service;
    final FlipboardActivity activity;

    SocialHelper$21(FeedItem feedItem, ConfigService configService, FlipboardActivity flipboardActivity) {
        this.item = feedItem;
        this.service = configService;
        this.activity = flipboardActivity;
    }

    @Override
    public final void notifySuccess(Object result) {
        // The success text is formatted here, before posting. SocialHelper$21$1 gets it already
        // finished, together with this observer.
        String message = Format.format(this.activity.getString(R.string.social_share_done_format), this.service.getName());
        SocialHelper.manager.post(new SocialHelper$21$1(this, message));
    }

    @Override
    public final void notifyFailure(String errorMessage) {
        SocialHelper.manager.post(new Runnable() {
            @Override
            public void run() {
                // The server's errorMessage is not shown here. The toast names only the service,
                // using the failed-share format string.
                FLToast.showError(SocialHelper$21.this.activity, Format.format(SocialHelper$21.this.activity.getString(R.string.social_share_failed_format), SocialHelper$21.this.service.getName()));
            }
        });
    }
}
