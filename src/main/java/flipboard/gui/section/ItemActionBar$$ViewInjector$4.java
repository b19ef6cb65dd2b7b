/*
 * Click handler for the topic label of one ItemActionBar, behind the debouncing base class that
 * drops quick repeat clicks; the label's optional second view calls the same method.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Topic label: opens the item's related topic.
 */
class ItemActionBar$$ViewInjector$4 extends DebouncingOnClickListener {
    final ItemActionBar$$ViewInjector injector;
    final ItemActionBar bar;

    ItemActionBar$$ViewInjector$4(final ItemActionBar$$ViewInjector injector, final ItemActionBar bar) {
        super();
        this.injector = injector;
        this.bar = bar;
    }

    @Override
    public final void doClick(final View view) {
        this.bar.onTopicClicked();
    }
}
