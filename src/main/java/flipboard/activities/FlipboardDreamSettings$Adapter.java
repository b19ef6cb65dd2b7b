/*
 * List adapter with two fixed rows. Row 0 is a horizontal rule with an empty title, and row 1
 * shows the fetch setting's title plus the label of the current update type. That label is looked
 * up in the activity's optionResIds by updateType.ordinal(), so the enum order must match that
 * array.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLTextIntf;

class FlipboardDreamSettings$Adapter extends BaseAdapter {
    final FlipboardDreamSettings settings;

    FlipboardDreamSettings$Adapter(FlipboardDreamSettings dreamSettings) {
        super();
        this.settings = dreamSettings;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object, so clicks are dispatched by position or view type.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a recycled view for row 0 is always a rule
        // layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (position == 0) {
            // Only the rule row reuses the recycled view; row 1 is inflated anew on every call.
            if (view == null) {
                view = settings.getLayoutInflater().inflate(R.layout.daydream_settings_hrule,
                        parent, false);
            }
            ((FLTextIntf) view.findViewById(R.id.hrule_list_item_title)).setText("");
        } else if (position == 1) {
            view = settings.getLayoutInflater().inflate(R.layout.daydream_settings_item,
                    parent, false);
            FLTextIntf title = (FLTextIntf) view.findViewById(R.id.settings_list_item_title);
            FLTextIntf checked = (FLTextIntf) view.findViewById(R.id.settings_list_item_checked);
            title.setText(settings.getResources().getString(R.string.daydream_fetch_title));
            checked.setText(settings.getResources().getString(
                    settings.optionResIds[settings.updateType.ordinal()]));
            checked.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
