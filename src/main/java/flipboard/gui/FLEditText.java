package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * An edit text with helper text and validators. isValid runs the added validators on the current
 * text and shows the message of the first one that fails.
 */
public class FLEditText extends MaterialEditText {

    public FLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isValid() {
        return validate();
    }
}
