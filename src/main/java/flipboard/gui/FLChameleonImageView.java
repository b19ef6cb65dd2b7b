package flipboard.gui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button whose icon takes the colour of its state: one colour normally, another while
 * pressed or selected. Until a colour is set the icon keeps its own colours.
 */
public class FLChameleonImageView extends ImageView {
    private boolean tinted;
    private int defaultColor;
    private int pressedColor;

    public FLChameleonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Colour resources for the normal and the pressed or selected state.
     */
    public void setTintColors(int defaultColorRes, int pressedColorRes) {
        defaultColor = getResources().getColor(defaultColorRes);
        pressedColor = getResources().getColor(pressedColorRes);
        tinted = true;
        updateTint();
    }

    /**
     * Colour resource for the normal state; the pressed colour stays as set, or is the same
     * colour when none was set.
     */
    public void setDefaultColorResource(int colorRes) {
        defaultColor = getResources().getColor(colorRes);
        if (!tinted) {
            pressedColor = defaultColor;
            tinted = true;
        }
        updateTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateTint();
    }

    private void updateTint() {
        if (tinted) {
            setColorFilter(isPressed() || isSelected() ? pressedColor : defaultColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
