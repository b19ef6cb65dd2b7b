/*
 * Robolectric tests that build one FlipboardActivity for each test instance and check three
 * behaviours. Back presses go to the registered listeners newest first and stop at the first
 * listener that returns true. A result for a request started with a listener reaches that listener
 * once. An error toast puts its text in the toast's text view and leaves the icon visible. The
 * listener helper writes each listener's name into a shared list, so the tests can assert the
 * order of calls.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlipboardActivityTest {
    /**
     * JUnit creates a new test instance for every test method, so each test gets its own set-up
     * activity and no listener or pending request carries over.
     */
    final FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();

    @Test
    public void backGoesToTheNewestListenerFirstAndStopsAtOneThatHandlesIt() {
        // Shared log that the listeners append to; its order is the order in which the activity
        // asked them.
        final List<String> asked = new ArrayList<>();
        activity.addOnBackPressedListener(listener(asked, "old", false));
        activity.addOnBackPressedListener(listener(asked, "handler", true));
        activity.addOnBackPressedListener(listener(asked, "new", false));

        // Expected trace: "new" returns false, so the press moves on; "handler" returns true, so
        // "old" is never asked. The activity is not finished because the press was consumed.
        activity.onBackPressed();
        assertEquals(Arrays.asList("new", "handler"), asked);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aResultGoesOnceToTheListenerOfItsRequest() {
        final List<Integer> results = new ArrayList<>();
        // Request code 201 ties this listener to this launch; the listener records only the result
        // code.
        activity.startActivityForResultWithListener(new Intent(activity, FlipboardActivity.class), 201, new FlipboardActivity$ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                results.add(resultCode);
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The test expects the activity to add this marker extra to launches it makes through this
        // method.
        assertTrue(started.getBooleanExtra("launched_by_flipboard_activity", false));

        // Two results arrive for the same request, but only RESULT_OK is expected in the list, so
        // the listener must not fire a second time.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(Activity.RESULT_OK), results);
    }

    @Test
    public void anErrorToastShowsTheTextAfterTheAlertIcon() {
        FLToast.showError(activity, "No network connection");
        // ShadowToast keeps the most recently shown toast, and its custom view holds both the text
        // and the icon.
        View shown = ShadowToast.getLatestToast().getView();
        assertEquals("No network connection", ((TextView) shown.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.toast_icon).getVisibility());
    }

    /**
     * Builds a back listener that logs its name and returns handles; true means it consumed the
     * press.
     */
    private static FlipboardActivity$OnBackPressedListener listener(final List<String> asked, final String name, final boolean handles) {
        return new FlipboardActivity$OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                asked.add(name);
                return handles;
            }
        };
    }
}
