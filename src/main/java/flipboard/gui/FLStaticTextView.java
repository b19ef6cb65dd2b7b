package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for tiles whose text is only set from code, never edited or selected.
 */
public class FLStaticTextView extends TextView implements FLTextIntf {

    public FLStaticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
