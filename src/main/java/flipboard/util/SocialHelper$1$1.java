package flipboard.util;

import android.app.Activity;
import android.content.Intent;

import flipboard.activities.FlipboardActivity$ActivityResultListener;

/**
 * The service login started from the like prompt. With the account there afterwards, the like goes
 * on as toggleLike would have sent it; otherwise the item goes back to not liked, as on cancel.
 */
class SocialHelper$1$1 implements FlipboardActivity$ActivityResultListener {
    final SocialHelper$1 adapter;

    SocialHelper$1$1(SocialHelper$1 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && SocialHelper.manager.user.getAccount(this.adapter.service.id) != null) {
            SocialHelper.maybeShowImplicitShareDialog(this.adapter.service, this.adapter.item, this.adapter.like, this.adapter.activity, this.adapter.section);
        } else {
            this.adapter.item.setLiked(!this.adapter.like);
        }
    }
}
