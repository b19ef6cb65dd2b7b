/*
 * Robolectric tests for FLAlertDialogFragment. Each test shows the dialog in a FlipboardActivity
 * and records every FLDialogAdapter callback in a shared list. A positive-button tap must report
 * "positive" and then "closed", and a tap on a list row reports the row's position and then
 * "closed". The list and the recorder are instance fields, and JUnit creates a new instance for
 * each test method, so each test starts with an empty list.
 */
package flipboard.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FLAlertDialogFragmentTest {
    final List<String> calls = new ArrayList<>();
    /**
     * Each callback adds a fixed label, plus the position for rows, so the assertions can compare
     * the exact order of calls.
     */
    final FLDialogAdapter recorder = new FLDialogAdapter() {
        @Override
        public void onPositiveClick(DialogFragment dialog) {
            calls.add("positive");
        }

        @Override
        public void onNegativeClick(DialogFragment dialog) {
            calls.add("negative");
        }

        @Override
        public void onItemClick(DialogFragment dialog, int position) {
            calls.add("item " + position);
        }

        @Override
        public void onDialogClosed(DialogFragment dialog) {
            calls.add("closed");
        }
    };

    /**
     * Sets the listener before showing so that callbacks reach the recorder; idling lets the
     * fragment transaction commit and create the dialog before getDialog is read.
     */
    private AlertDialog show(FLAlertDialogFragment fragment) {
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        fragment.listener = recorder;
        fragment.show(activity, "test");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void buttonsReportToTheListener() {
        FLAlertDialogFragment fragment = new FLAlertDialogFragment();
        fragment.setTitleId(R.string.login_required_title);
        fragment.message = "Sign in first";
        fragment.setPositiveButtonTextId(R.string.ok);
        fragment.setNegativeButtonTextId(R.string.cancel);
        AlertDialog dialog = show(fragment);
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close is reported once, after the positive click.
        assertEquals(Arrays.asList("positive", "closed"), calls);
    }

    @Test
    public void aChosenRowIsReportedByPosition() {
        FLAlertDialogFragment fragment = new FLAlertDialogFragment();
        // This dialog gets items but no message or buttons, so it shows a list of rows.
        fragment.items = new String[]{"Mute author", "Mute source"};
        ListView list = show(fragment).getListView();

        // Clicks row 1 ("Mute source") with id 1; the listener is expected to get position 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("item 1", "closed"), calls);
    }
}
