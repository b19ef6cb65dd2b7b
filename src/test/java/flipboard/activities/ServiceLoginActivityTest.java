/*
 * Robolectric tests for signing in to one service. signIn() opens ServiceLoginActivity with the
 * service name as an extra, clicks its login button, then polls until the activity finishes or a
 * toast appears. The test server holds an account for one service and none for the other, so the
 * tests cover both the success path and the failure path.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private ServiceLoginActivity signIn(String service) throws Exception {
        // The service name travels in the "service" extra, which selects the account the server is
        // asked for.
        Intent intent = new Intent().putExtra("service", service);
        ServiceLoginActivity activity = Robolectric.buildActivity(ServiceLoginActivity.class, intent).setup().get();
        activity.findViewById(R.id.service_login_button).performClick();
        // Up to 200 rounds of 25 ms, about 5 seconds, draining the main looper each round.
        // Finishing marks success and a toast marks failure, so either one ends the wait.
        for (int i = 0; i < 200 && !activity.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void takesTheServersAccountForTheService() throws Exception {
        ServiceLoginActivity activity = signIn("twitter");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The account the server returned is expected to be stored on the manager's user under the
        // service name.
        assertEquals("ana_l", FlipboardManager.instance.user.getAccount("twitter").userService.screenname);
    }

    @Test
    public void staysWhenTheServerHasNoSuchAccount() throws Exception {
        // The server has no account for this service, so the activity should stay open, show a
        // toast and store nothing.
        ServiceLoginActivity activity = signIn("facebook");
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(FlipboardManager.instance.user.getAccount("facebook"));
    }
}
