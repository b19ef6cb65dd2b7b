/*
 * Robolectric tests for the daydream settings screen, run against a local content server. open()
 * builds the activity and drains the main looper so the list is filled. The tests read the checked
 * text of the second row, tap that row to open a choice dialog tagged daydream_update, and check
 * the stored preference. A LockSettings flag served in the config locks the settings, and after
 * that a tap must open no dialog.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import contentserver.ContentServer;

import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipboardDreamSettingsTest {
    ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void theChosenUpdateTypeIsStoredAndShownInItsRow() {
        FlipboardDreamSettings settings = open();
        ListView list = (ListView) settings.findViewById(R.id.settings_list);
        // With no stored choice, the second row shows the Wi-Fi only default.
        assertEquals("Wi-Fi only", checkedText(list));

        // Row index 1 is the update-type row, the same row that checkedText reads.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        FLAlertDialogFragment dialog = (FLAlertDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("daydream_update");
        ListView options = ((AlertDialog) dialog.getDialog()).getListView();
        // The test expects option index 1 to be stored as the enum name ALWAYS under
        // daydream_fetch_items and shown as Always in the row.
        options.performItemClick(options.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ALWAYS", FlipboardManager.instance.prefs.getString("daydream_fetch_items", null));
        assertEquals("Always", checkedText(list));
    }

    @Test
    public void lockedSettingsIgnoreTaps() throws Exception {
        // Changes the served config.json while holding the server's lock; the app only sees the
        // flag once it fetches the config, which is why the loop below polls.
        synchronized (server) {
            server.state().getAsJsonObject("files").getAsJsonObject("config.json").addProperty("LockSettings", true);
        }
        FlipboardDreamSettings settings = open();
        // Polls up to 200 times at 20 ms, about 4 seconds, draining the main looper each round
        // until the manager reports that settings are locked.
        for (int i = 0; i < 200 && !FlipboardManager.instance.isSettingsLocked(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(FlipboardManager.instance.isSettingsLocked());

        ListView list = (ListView) settings.findViewById(R.id.settings_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog fragment under the tag means the tap on the locked row was ignored.
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("daydream_update"));
    }

    @Test
    public void loadUpdateTypeDefaultsToWifiOnly() {
        // Reads the stored preference statically; with nothing stored, the default applies.
        assertEquals(FlipboardDreamSettings$UpdateType.WIFI_ONLY, FlipboardDreamSettings.loadUpdateType());
    }

    private static FlipboardDreamSettings open() {
        FlipboardDreamSettings settings = Robolectric.buildActivity(FlipboardDreamSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static String checkedText(ListView list) {
        return ((TextView) list.getChildAt(1).findViewById(R.id.settings_list_item_checked)).getText().toString();
    }
}
