/*
 * Result listener for the login that SocialHelper$25 launches from the dialog of
 * SocialHelper.showServiceLogin. On RESULT_OK it tells the waiting observer whether the user now
 * has an account for the service. Other result codes notify nothing.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Intent;

import flipboard.activities.FlipboardActivity$ActivityResultListener;
import flipboard.service.Account;

class SocialHelper$25$1 implements FlipboardActivity$ActivityResultListener {
    final SocialHelper$25 adapter;

    SocialHelper$25$1(SocialHelper$25 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            Account account = SocialHelper.manager.user.getAccount(this.adapter.service.id);
            // RESULT_OK alone is not taken as success: success means an account for the service id
            // can now be found.
            this.adapter.observer.onLoginResult(account != null, this.adapter.service);
        }
    }
}
