package flipboard.gui.actionbar;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLPopoverWindow;

import java.util.List;

/**
 * The overflow list of an FLActionBar: one row per item, below the anchor (or the bar's end when
 * there is no anchor). It takes no focus, so back reaches the activity and the bar closes it.
 */
public class FLActionBarPopover extends FLPopoverWindow {
    final FlipboardActivity activity;
    final FLActionBar bar;
    final View anchor;

    public FLActionBarPopover(FlipboardActivity activity, FLActionBar bar, View anchor, List<FLActionBarMenuItem> items) {
        this.activity = activity;
        this.bar = bar;
        this.anchor = anchor;

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.action_bar_home_button_padding);
        for (final FLActionBarMenuItem item : items) {
            TextView row = new TextView(activity);
            row.setText(item.getTitle());
            row.setTextColor(activity.getResources().getColor(R.color.black));
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowClicked(item);
                }
            });
            list.addView(row);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
    }

    public void show() {
        showAsDropDown(anchor != null ? anchor : bar, 0, 0, Gravity.END);
    }

    /**
     * Closes the popover, then hands the item to the activity like a bar button does.
     */
    void rowClicked(FLActionBarMenuItem item) {
        bar.dismissOverflowPopover();
        activity.onOptionsItemSelected(item);
    }
}
