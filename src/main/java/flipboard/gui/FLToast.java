package flipboard.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;

/**
 * A short message at the bottom of the screen, with an optional icon. Each FlipboardActivity
 * keeps one (getToast()), so a new message replaces the one shown.
 */
public class FLToast extends Toast {
    private final ImageView iconView;
    private final TextView textView;

    public FLToast(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.fl_toast, null);
        iconView = (ImageView) view.findViewById(R.id.toast_icon);
        textView = (TextView) view.findViewById(R.id.toast_text);
        setView(view);
        setDuration(LENGTH_SHORT);
    }

    /**
     * Shows the text after the icon drawable; 0 shows no icon.
     */
    public void show(int iconId, String text) {
        if (iconId == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(iconId);
            iconView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
        show();
    }

    public static void show(FlipboardActivity activity, String text) {
        activity.getToast().show(0, text);
    }

    public static void showError(FlipboardActivity activity, String text) {
        activity.getToast().show(R.drawable.ic_toast_alert, text);
    }
}
