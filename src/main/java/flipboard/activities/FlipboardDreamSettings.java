/*
 * Settings screen for the daydream's fetch policy. onCreate loads the stored update type from
 * preferences and builds a two-row list through FlipboardDreamSettings$Adapter. A click on the
 * option row opens a single-choice dialog of the optionResIds labels with the current type
 * preselected, and FlipboardDreamSettings$1 receives the choice.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent$AppEnterNavFrom;

public class FlipboardDreamSettings extends FlipboardActivity
        implements AdapterView.OnItemClickListener {
    FlipboardDreamSettings$UpdateType updateType;
    FlipboardDreamSettings$Adapter adapter;
    /**
     * Labels in update-type order: Wi-Fi or WLAN only, always, never. The wording of the first is
     * picked by useWifiOnlyLabel.
     */
    final int[] optionResIds = FlipboardManager.useWifiOnlyLabel
            ? new int[]{R.string.daydream_fetch_wifi_only, R.string.daydream_fetch_always,
            R.string.daydream_fetch_never}
            : new int[]{R.string.daydream_fetch_wlan_only, R.string.daydream_fetch_always,
            R.string.daydream_fetch_never};

    public static FlipboardDreamSettings$UpdateType loadUpdateType() {
        // Defaults to WIFI_ONLY when nothing is stored; a stored name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        return FlipboardDreamSettings$UpdateType
                .valueOf(FlipboardManager.instance.prefs.getString("daydream_fetch_items",
                        FlipboardDreamSettings$UpdateType.WIFI_ONLY.name()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateType = loadUpdateType();

        setContentView(R.layout.daydream_settings);
        getToolbar().setTitle(getText(R.string.daydream_settings_title));
        ListView list = (ListView) findViewById(R.id.settings_list);
        adapter = new FlipboardDreamSettings$Adapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // An entry that did not come from inside the app is recorded as coming from system
        // settings.
        if (!launchedByFlipboard) {
            FlipboardManager.instance.appEnterNavFrom = UsageEvent$AppEnterNavFrom.system_settings;
        }
    }

    @Override
    public final String getScreenName() {
        return "daydream_settings";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While settings are locked, every click is ignored.
        if (flipboardManager.isSettingsLocked()) {
            return;
        }

        if (adapter.getItemViewType(position) != 0) {
            // index 0 in the list is a rule, do nothing
            FLAlertDialogFragment dialog = new FLAlertDialogFragment();
            String[] optionStrings = new String[optionResIds.length];
            for (int i = 0; i < optionStrings.length; i++) {
                optionStrings[i] = getResources().getString(optionResIds[i]);
            }
            // Preselects the current type by its ordinal, which only works while the label order
            // matches the enum order.
            dialog.setSingleChoiceItems(optionStrings, updateType.ordinal());
            dialog.listener = new FlipboardDreamSettings$1(this);
            dialog.show(getSupportFragmentManager(), "daydream_update");
        }
    }
}
