package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of tiles whose column count its owner sets as the width changes.
 */
public class FLDynamicGridView extends GridView {

    public FLDynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
