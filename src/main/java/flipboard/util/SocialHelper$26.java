/*
 * Passes the outcome of a read-later save to the UI thread. Neither callback touches views or
 * fields itself. Each one posts a runnable built around this observer through
 * SocialHelper.manager, one runnable for success and another for failure.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Flap$TypedResultObserver;

/**
 * Result of a read-later save, reported on the UI thread by SocialHelper$26$1 or $26$2.
 */
final class SocialHelper$26 implements Flap$TypedResultObserver {
    /**
     * These fields are kept only for the posted runnables, which read them from this observer. The
     * service name and id arrive as values of their own, apart from the service object.
     */
    final FeedItem item;
    final ConfigService service;
    final FlipboardActivity activity;
    final String serviceName;
    final String serviceId;

    SocialHelper$26(FeedItem feedItem, ConfigService configService, FlipboardActivity flipboardActivity, String serviceName, String serviceId) {
        this.item = feedItem;
        this.service = configService;
        this.activity = flipboardActivity;
        this.serviceName = serviceName;
        this.serviceId = serviceId;
    }

    @Override
    public final void notifySuccess(Object result) {
        SocialHelper.manager.post(new SocialHelper$26$1(this));
    }

    @Override
    public final void notifyFailure(String errorMessage) {
        SocialHelper.manager.post(new SocialHelper$26$2(this));
    }
}
