/*
 * Click handler for the like button: it records the hint event, toggles the like on the bar's
 * item, then redraws the buttons so the like tint follows the new state.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import flipboard.activities.FlipboardActivity;
import flipboard.service.HintManager;
import flipboard.util.SocialHelper;

class ItemActionBar$$ViewInjector$2 extends DebouncingOnClickListener {
    final ItemActionBar$$ViewInjector injector;
    final ItemActionBar bar;

    ItemActionBar$$ViewInjector$2(final ItemActionBar$$ViewInjector injector, final ItemActionBar bar) {
        super();
        this.injector = injector;
        this.bar = bar;
    }

    @Override
    public final void doClick(final View view) {
        final ItemActionBar itemActionBar = this.bar;
        HintManager.instance.onEvent("likeButtonTapped");
        // Assumes the bar lives in a FlipboardActivity; any other context type makes this cast
        // fail.
        final FlipboardActivity activity = (FlipboardActivity) itemActionBar.getContext();
        SocialHelper.toggleLike(itemActionBar.feedItem, activity, itemActionBar.section);
        itemActionBar.updateButtons();
    }
}
