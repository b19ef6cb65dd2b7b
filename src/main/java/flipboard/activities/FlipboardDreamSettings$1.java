package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.service.FlipboardManager;

/**
 * Stores the update type chosen in the dialog under "daydream_fetch_items" and shows it in the row.
 */
class FlipboardDreamSettings$1 extends FLDialogAdapter {
    final FlipboardDreamSettings settings;

    FlipboardDreamSettings$1(FlipboardDreamSettings dreamSettings) {
        super();
        this.settings = dreamSettings;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int position) {
        settings.updateType = FlipboardDreamSettings$UpdateType.values()[position];
        FlipboardManager.instance.prefs.edit().putString("daydream_fetch_items", settings.updateType.name()).apply();
        settings.adapter.notifyDataSetChanged();
    }
}
