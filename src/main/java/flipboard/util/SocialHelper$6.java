/*
 * Runs when the URL shortening started by SocialHelper.shareViaEmail terminates, whether it
 * succeeded or failed. It continues to sendShareIntent with the same activity, item, section and
 * bundle.
 */
package flipboard.util;

import android.os.Bundle;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

import rx.functions.Action0;

final class SocialHelper$6 implements Action0 {
    final FlipboardActivity activity;
    final FeedItem item;
    final Section section;
    final Bundle bundle;

    SocialHelper$6(FlipboardActivity flipboardActivity, FeedItem feedItem, Section section, Bundle bundle) {
        this.activity = flipboardActivity;
        this.item = feedItem;
        this.section = section;
        this.bundle = bundle;
    }

    @Override
    public final void call() {
        // doOnTerminate fires on both completion and error, so the email is prepared even if the
        // link was not shortened; the bundle is the same object that was given to shortenUrl.
        SocialHelper.sendShareIntent(this.activity, this.item, this.section, this.bundle);
    }
}
