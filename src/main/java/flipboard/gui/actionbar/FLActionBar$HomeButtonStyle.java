package flipboard.gui.actionbar;

/**
 * Look of FLActionBar's home button: the logo dark or light, the overlay home icon, or a down
 * arrow.
 */
public enum FLActionBar$HomeButtonStyle {
    REGULAR, INVERTED, OVERLAY, DOWN
}
