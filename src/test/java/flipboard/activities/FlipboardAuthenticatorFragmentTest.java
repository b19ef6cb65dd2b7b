/*
 * Robolectric tests for the authorize-link flow, run against a local content server that starts
 * before each test with developer mode switched on. Each test opens a link through show(), which
 * launches FlipboardAuthenticatorActivity with a VIEW intent. show() then waits until the activity
 * has either finished or placed its fragment in the content view. Outcomes are read from the title
 * of the newest dialog and from the authorizedTokens array that the server stores for user 1001.
 * The tests cover routing, the developer-mode gate, a start that waits for the remote config,
 * invalid and refused links, and a code returned by a scanner activity.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;

import contentserver.ContentServer;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlipboardAuthenticatorFragmentTest {
    private ContentServer server;
    private FlipboardActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The tests expect developer mode to enable code capture without the config flag, so most
        // tests can authorize directly; the gating tests switch it off.
        FlipboardManager.instance.developerMode = true;
    }

    @Test
    public void authorizeLinksOpenTheAuthorizerOnlyWhenCodeCaptureIsEnabled() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://authorize?token=abc"));
        // Resolves the link through the package manager to confirm that the manifest routes this
        // custom-scheme link to the authenticator activity.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(FlipboardAuthenticatorActivity.class.getName(), handler.activityInfo.name);

        // Without developer mode and without the config flag, the activity is expected to finish
        // at once and store no token.
        FlipboardManager.instance.developerMode = false;
        show(link.getData());
        assertTrue(host.isFinishing());
        assertEquals(0, authorizedTokens().size());
    }

    @Test
    public void aLinkThatStartsTheAppWaitsForTheConfigThatEnablesCapture() throws Exception {
        FlipboardManager.instance.developerMode = false;
        // Sets the flag in the server's config.json before the activity starts, so the activity
        // has to pick up the fetched config before deciding.
        server.state().getAsJsonObject("files").getAsJsonObject("config.json").addProperty("EnableAuthorizationCodeCapture", true);
        show(Uri.parse("flipboard://authorize?token=cold"));
        assertEquals(host.getString(R.string.authorize_success_title), dialogTitle());
        assertEquals("cold", authorizedTokens().get(0).getAsJsonObject().get("token").getAsString());
    }

    /** Opens the link as the system does (in the activity the manifest gives for it), until it has decided. */
    private FlipboardAuthenticatorFragment show(Uri uri) throws Exception {
        // Builds a fresh activity on every call; host is overwritten, so later assertions read the
        // newest one.
        host = Robolectric.buildActivity(FlipboardAuthenticatorActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // Either end state counts as decided: finishing means capture was refused, and a fragment
        // in android.R.id.content means the authorizer is shown.
        TestServer.waitFor(() -> host.isFinishing() || host.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        // Returns null when the activity finished without adding the fragment.
        return (FlipboardAuthenticatorFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The title of the newest dialog, once the server's answer has arrived. */
    private static String dialogTitle() throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds. Each round runs the queued main-looper
        // tasks, so the server's answer can be handled on the main thread.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private JsonArray authorizedTokens() {
        // These are the tokens the server recorded for user 1001, the account the requests are
        // expected to act for.
        return server.user("1001").getAsJsonArray("authorizedTokens");
    }

    @Test
    public void authorizesTheTokenOfTheUri() throws Exception {
        show(Uri.parse("flipboard://authorize?token=abc"));
        assertEquals(host.getString(R.string.authorize_success_title), dialogTitle());
        assertEquals(1, authorizedTokens().size());
        assertEquals("abc", authorizedTokens().get(0).getAsJsonObject().get("token").getAsString());
    }

    @Test
    public void aUriOfAnotherKindIsInvalid() throws Exception {
        // Same host and query under the http scheme; the test expects it to be rejected as
        // invalid, with nothing stored.
        show(Uri.parse("http://authorize?token=abc"));
        assertEquals(host.getString(R.string.authorize_invalid_title), dialogTitle());
        assertEquals(0, authorizedTokens().size());
    }

    @Test
    public void aTokenTheServerRefusesShowsTheFailure() throws Exception {
        // The link has no token query parameter, and the test expects the error title rather than
        // the invalid one.
        show(Uri.parse("flipboard://authorize"));
        assertEquals(host.getString(R.string.authorize_error_title), dialogTitle());
    }

    @Test
    public void aScannedCodeIsAuthorizedLikeTheUri() throws Exception {
        // a scanner app that answers the scan intent
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a fake activity for the scan intent, so the fragment finds a handler and can
        // start it for a result.
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(scan, scanner);

        // A null data URI still leads to the fragment being shown, and the scan button then
        // supplies the code.
        FlipboardAuthenticatorFragment fragment = show(null);
        fragment.getView().findViewById(R.id.auth_capture_fab_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());

        // The scanner's answer carries the scanned link in the SCAN_RESULT extra; token qr1 should
        // then be stored the same way as a link's token.
        Intent result = new Intent().putExtra("SCAN_RESULT", "flipboard://authorize?token=qr1");
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(host.getString(R.string.authorize_success_title), dialogTitle());
        assertEquals("qr1", authorizedTokens().get(0).getAsJsonObject().get("token").getAsString());
    }
}
