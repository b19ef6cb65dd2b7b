/*
 * Connects a HomeFeedCoverView to the views of its inflated layout. The two small items and the
 * item container are looked up as optional, so each of these fields stays null when its id is
 * absent. The large title, image, logo and large attribution are required and are cast to their
 * field types. reset sets all seven fields back to null.
 */
package flipboard.gui.item;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.section.AttributionSmall;

public class HomeFeedCoverView$$ViewInjector<T extends HomeFeedCoverView> implements Injector<T> {
    @Override
    public void inject(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.home_cover_small_item_1, null);
        target.firstSmallItem = (HomeFeedCoverItem) view;
        view = finder.findOptionalView(source, R.id.home_cover_small_item_2, null);
        target.secondSmallItem = (HomeFeedCoverItem) view;
        // The container is kept as a plain View, so no cast can fail for it.
        target.itemContainer = finder.findOptionalView(source, R.id.home_cover_item_container, null);
        // From here on, a missing id makes the Finder fail with the quoted field name instead of
        // leaving the field null.
        view = finder.findRequiredView(source, R.id.home_cover_title, "field 'largeItemTitleView'");
        target.largeItemTitleView = (FLTextView) view;
        view = finder.findRequiredView(source, R.id.home_cover_image, "field 'largeItemImageView'");
        target.largeItemImageView = (FLImageView) view;
        view = finder.findRequiredView(source, R.id.home_cover_logo, "field 'logoImageView'");
        target.logoImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.home_cover_attribution, "field 'largeItemAttributionView'");
        target.largeItemAttributionView = (AttributionSmall) view;
    }

    @Override
    public void reset(T target) {
        target.firstSmallItem = null;
        target.secondSmallItem = null;
        target.itemContainer = null;
        target.largeItemTitleView = null;
        target.largeItemImageView = null;
        target.logoImageView = null;
        target.largeItemAttributionView = null;
    }
}
