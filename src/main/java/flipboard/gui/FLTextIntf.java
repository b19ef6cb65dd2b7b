package flipboard.gui;

/**
 * The app's text views (FLTextView, FLStaticTextView) seen through one type, so that a layout may
 * use either of them for the same view id.
 */
public interface FLTextIntf {
    void setText(CharSequence text);

    void setTextColor(int color);

    void setVisibility(int visibility);
}
