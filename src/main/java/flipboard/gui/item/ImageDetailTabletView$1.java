package flipboard.gui.item;

import flipboard.gui.FLImageView;
import flipboard.gui.FLImageView$Listener;
import flipboard.service.FlipboardManager;

/**
 * Once the image has loaded, puts the dark backdrop behind it, on the UI thread.
 */
class ImageDetailTabletView$1 implements FLImageView$Listener {
    final ImageDetailTabletView tabletView;

    ImageDetailTabletView$1(ImageDetailTabletView tabletView) {
        this.tabletView = tabletView;
    }

    @Override
    public void onImageLoaded(FLImageView imageView) {
        FlipboardManager.instance.postOnUiThread(new ImageDetailTabletView$1$1(this));
    }
}
