package flipboard.gui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A toggle drawn as an outlined button whose outline and text change colour with its state.
 */
public class FLChameleonToggleButton extends ToggleButton {
    private GradientDrawable outline;
    private int offColor;
    private int onColor;
    private int offTextColor;
    private int onTextColor;

    public FLChameleonToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Outline colours when off and on, then text colours when off and on.
     */
    public void setColors(int offColor, int onColor, int offTextColor, int onTextColor) {
        this.offColor = offColor;
        this.onColor = onColor;
        this.offTextColor = offTextColor;
        this.onTextColor = onTextColor;
        float density = getResources().getDisplayMetrics().density;
        outline = new GradientDrawable();
        outline.setCornerRadius(4 * density);
        setBackground(outline);
        updateColors();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateColors();
    }

    private void updateColors() {
        // Null while the superclass constructor applies the checked attribute, and until
        // setColors.
        if (outline != null) {
            boolean on = isChecked();
            outline.setStroke(Math.round(2 * getResources().getDisplayMetrics().density), on ? onColor : offColor);
            setTextColor(on ? onTextColor : offTextColor);
        }
    }
}
