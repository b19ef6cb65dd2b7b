package flipboard.gui;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * An indeterminate spinner shown while something loads.
 */
public class FLBusyView extends ProgressBar {

    public FLBusyView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
