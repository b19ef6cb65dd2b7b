/*
 * Starts a login to one service from a prompt and passes the outcome on. The intent names the
 * service by its id alone and carries two more extras. The result listener gets this adapter,
 * through which it can reach both the observer and the service. Only the positive click is handled
 * here.
 */
package flipboard.util;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.model.ConfigService;

/**
 * The service login prompt: its positive button opens ServiceLoginActivity (request code 201), and
 * SocialHelper$25$1 tells the observer how it ended.
 */
final class SocialHelper$25 extends FLDialogAdapter {
    final FlipboardActivity activity;
    final ConfigService service;
    final SocialHelper$ServiceLoginObserver observer;

    SocialHelper$25(FlipboardActivity flipboardActivity, ConfigService configService, SocialHelper$ServiceLoginObserver serviceLoginObserver) {
        this.activity = flipboardActivity;
        this.service = configService;
        this.observer = serviceLoginObserver;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        Intent intent = new Intent(this.activity, ServiceLoginActivity.class);
        // The login screen gets only the service's id, not the ConfigService object.
        intent.putExtra("service", this.service.id);
        intent.putExtra("viewSectionAfterSuccess", false);
        intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
        // The listener is passed together with request code 201, so the outcome of this particular
        // login comes back through SocialHelper$25$1.
        this.activity.startActivityForResultWithListener(intent, 201, new SocialHelper$25$1(this));
    }
}
