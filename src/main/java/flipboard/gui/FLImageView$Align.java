package flipboard.gui;

/**
 * How an FLImageView places its image: FILL crops it to cover the view, FIT shows all of it.
 */
public enum FLImageView$Align {
    FILL,
    FIT
}
