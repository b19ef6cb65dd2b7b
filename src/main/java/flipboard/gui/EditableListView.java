package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a service's sections in its section list page.
 */
public class EditableListView extends ListView {

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
