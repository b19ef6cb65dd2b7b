package flipboard.gui;

/**
 * Told when an FLImageView has shown the image it was given.
 */
public interface FLImageView$Listener {
    void onImageLoaded(FLImageView imageView);
}
