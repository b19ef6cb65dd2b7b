/*
 * Posts an ItemHidden event with the item_hidden_posted message for the item held by
 * SocialHelper$18; that observer hands this task to the manager after a successful post.
 */
package flipboard.util;

import flipboard.app.R;
import flipboard.gui.section.SectionFragment$ItemHidden;
import flipboard.service.FlipboardManager;

class SocialHelper$18$1 implements Runnable {
    final SocialHelper$18 observer;

    SocialHelper$18$1(SocialHelper$18 observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        FlipboardManager.instance.user.events.post(new SectionFragment$ItemHidden(this.observer.item, R.string.item_hidden_posted));
    }
}
