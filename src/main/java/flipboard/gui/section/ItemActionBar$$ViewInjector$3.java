/*
 * Click handler for the comment button of one ItemActionBar, behind the debouncing base class; it
 * calls the same method as the activity line's handler, so both buttons act alike.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Comment button: opens the item's social card.
 */
class ItemActionBar$$ViewInjector$3 extends DebouncingOnClickListener {
    final ItemActionBar$$ViewInjector injector;
    final ItemActionBar bar;

    ItemActionBar$$ViewInjector$3(final ItemActionBar$$ViewInjector injector, final ItemActionBar bar) {
        super();
        this.injector = injector;
        this.bar = bar;
    }

    @Override
    public final void doClick(final View view) {
        this.bar.onCommentButtonClicked();
    }
}
