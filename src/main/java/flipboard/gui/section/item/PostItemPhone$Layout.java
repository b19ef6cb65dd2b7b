package flipboard.gui.section.item;

/**
 * The arrangements of a post on a phone.
 */
public enum PostItemPhone$Layout {
    IMAGE_TOP,
    IMAGE_RIGHT,
    IMAGE_RIGHT_FULL_HEIGHT,
    FULL_BLEED,
    NO_IMAGE
}
