package flipboard.gui;

import android.widget.PopupWindow;

/**
 * A popup shown over the screen next to the view it was opened from.
 */
public class FLPopoverWindow extends PopupWindow {
}
