package flipboard.model;

/**
 * The place of one item on a page, as fractions of the page's width and height.
 */
public class SectionPageTemplate$Area {
    public float x;
    public float y;
    public float width;
    public float height;
}
