/*
 * Click handler for the activity line of one ItemActionBar; it calls onCommentButtonClicked, as
 * the comment button's handler does, and the base class drops clicks that follow another too
 * quickly.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Activity line: opens the item's social card, like the comment button.
 */
class ItemActionBar$$ViewInjector$5 extends DebouncingOnClickListener {
    final ItemActionBar$$ViewInjector injector;
    final ItemActionBar bar;

    ItemActionBar$$ViewInjector$5(final ItemActionBar$$ViewInjector injector, final ItemActionBar bar) {
        super();
        this.injector = injector;
        this.bar = bar;
    }

    @Override
    public final void doClick(final View view) {
        this.bar.onCommentButtonClicked();
    }
}
