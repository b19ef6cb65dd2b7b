/*
 * Sets the tablet detail view's image background to the black colour resource, reaching that view
 * through the enclosing listener's tabletView field.
 */
package flipboard.gui.item;

import flipboard.app.R;

class ImageDetailTabletView$1$1 implements Runnable {
    final ImageDetailTabletView$1 listener;

    ImageDetailTabletView$1$1(ImageDetailTabletView$1 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.tabletView.imageView.setBackgroundColor(this.listener.tabletView.getContext().getResources().getColor(R.color.black));
    }
}
