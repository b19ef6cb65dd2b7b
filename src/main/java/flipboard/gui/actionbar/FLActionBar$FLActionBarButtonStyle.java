package flipboard.gui.actionbar;

/**
 * Tint of an FLActionBar button: dark, light on a dark bar, the small grey comment bubble, or grey.
 */
public enum FLActionBar$FLActionBarButtonStyle {
    NORMAL, INVERTED, SMALL_GRAY, GREY
}
