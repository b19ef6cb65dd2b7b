/*
 * Click handler for the share button of one ItemActionBar; butterknife's DebouncingOnClickListener
 * passes a click on to doClick only when no other click came just before it.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Share button: shows the item's share options.
 */
class ItemActionBar$$ViewInjector$1 extends DebouncingOnClickListener {
    final ItemActionBar$$ViewInjector injector;
    final ItemActionBar bar;

    ItemActionBar$$ViewInjector$1(final ItemActionBar$$ViewInjector injector, final ItemActionBar bar) {
        super();
        this.injector = injector;
        this.bar = bar;
    }

    @Override
    public final void doClick(final View view) {
        this.bar.onShareClicked();
    }
}
