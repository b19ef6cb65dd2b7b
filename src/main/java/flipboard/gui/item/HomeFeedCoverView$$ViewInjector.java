package flipboard.gui.item;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.section.AttributionSmall;

/**
 * Fills the seven fields from views in source; itemContainer is kept as a plain View, the others
 * are cast to their field types.
 */
public class HomeFeedCoverView$$ViewInjector<T extends HomeFeedCoverView> implements ButterKnife$Injector<T> {
    @Override
    public void inject(final ButterKnife$Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, 2131886563);
        target.firstSmallItem = (HomeFeedCoverItem) ButterKnife$Finder.a(view);
        view = (View) finder.a(source, 2131886565);
        target.secondSmallItem = (HomeFeedCoverItem) ButterKnife$Finder.a(view);
        // No cast here, so any view type works for the container.
        target.itemContainer = (View) finder.a(source, 2131886564);
        view = (View) finder.a(source, 2131886562, "field 'largeItemTitleView'");
        target.largeItemTitleView = (FLTextView) ButterKnife$Finder.a(view);
        view = (View) finder.a(source, 2131886655, "field 'largeItemImageView'");
        target.largeItemImageView = (FLImageView) ButterKnife$Finder.a(view);
        view = (View) finder.a(source, 2131886656, "field 'logoImageView'");
        target.logoImageView = (ImageView) ButterKnife$Finder.a(view);
        view = (View) finder.a(source, 2131886657, "field 'largeItemAttributionView'");
        target.largeItemAttributionView = (AttributionSmall) ButterKnife$Finder.a(view);
    }

    @Override
    public void reset(T target) {
        // Nulls every injected field, the same seven that inject sets.
        target.firstSmallItem = null;
        target.secondSmallItem = null;
        target.itemContainer = null;
        target.largeItemTitleView = null;
        target.largeItemImageView = null;
        target.logoImageView = null;
        target.largeItemAttributionView = null;
    }
}
