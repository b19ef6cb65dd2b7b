/*
 * Listener for the follow prompt built by SocialHelper.showFollowDialog. The positive, negative
 * and cancel paths each update user state for the service id through User$52. The positive path
 * also starts a network request to follow the service's company account.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.model.ConfigService;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.service.User$52;

import rx.schedulers.Schedulers;

final class SocialHelper$36 extends FLDialogAdapter {
    final ConfigService service;
    final String serviceId;

    SocialHelper$36(ConfigService configService, String serviceId) {
        this.service = configService;
        this.serviceId = serviceId;
    }

    @Override
    public final void onPositiveClick(DialogFragment dialogFragment) {
        // The follow request is subscribed on the io scheduler with no callbacks, so its result
        // and errors are not observed here.
        FlapClient.getNetwork().followFlipboard(this.service.flipboardCompanyAccountUserId, this.serviceId).subscribeOn(Schedulers.io()).subscribe();
        refreshFollowState();
    }

    @Override
    public final void onCancel(DialogFragment dialogFragment) {
        refreshFollowState();
    }

    @Override
    public final void onNegativeClick(DialogFragment dialogFragment) {
        refreshFollowState();
    }

    /**
     * Shared by the three outcomes; runs right after the follow request is started, without
     * waiting for it.
     */
    private void refreshFollowState() {
        User user = FlipboardManager.instance.user;
        // With no user state loaded, the update is skipped.
        if (user.userState != null) {
            user.updateState(new User$52(user, this.serviceId));
        }
    }
}
