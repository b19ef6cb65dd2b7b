package flipboard.gui.section.item;

/**
 * How a PostItemView arranges its image and text.
 */
public interface PostItemView$ItemLayout {
}
