/*
 * Connects a HomeFeedCoverItem to its child views when ButterKnife injects it. The title and
 * attribution views are looked up by id as required views and cast to their field types, and reset
 * sets both fields back to null.
 */
package flipboard.gui.item;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.section.AttributionSmall;

public class HomeFeedCoverItem$$ViewInjector<T extends HomeFeedCoverItem> implements Injector<T> {
    @Override
    public void inject(final Finder finder, final T target, Object source) {
        View view;
        // A required lookup makes the Finder fail with the quoted field name when the id is
        // missing from the inflated layout.
        view = finder.findRequiredView(source, R.id.home_cover_item_title, "field 'titleView'");
        target.titleView = (FLStaticTextView) view;
        view = finder.findRequiredView(source, R.id.home_cover_item_attribution, "field 'attributionView'");
        target.attributionView = (AttributionSmall) view;
    }

    @Override
    public void reset(T target) {
        target.titleView = null;
        target.attributionView = null;
    }
}
