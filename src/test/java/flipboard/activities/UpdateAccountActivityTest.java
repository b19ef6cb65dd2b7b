/*
 * Robolectric tests for the account editing screen, run against the local test content server.
 * setUp saves user 1001's first seeded account into the local user. It then opens the launcher's
 * You tab, clicks that list's last row and builds the activity from the intent the click started,
 * so each test begins on the path a user takes. The first test waits for real server answers about
 * usernames, saves the form, then compares the server's stored account with the local copy. The
 * second test sets the activity's check fields by hand, which tests the helper text order and the
 * save button rule without waiting on the server.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static flipboard.testing.TestServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import contentserver.ContentServer;

import flipboard.app.R;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateAccountActivityTest {
    private ContentServer server;
    private UpdateAccountActivity activity;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept so the tests can read back what it stored after a save.
        server = TestServer.start();
        // signed in: the user's own account as the server keeps it
        JsonObject seeded = server.user("1001").getAsJsonArray("accounts").get(0).getAsJsonObject();
        // The account comes from the server's own JSON, run through Gson into a UserService, so
        // the form opens with exactly the seeded name, username and bio that the first test
        // asserts.
        FlipboardManager.instance.user.saveAccount(new Account(new Gson().fromJson(seeded, UserService.class)));
        // opened by the button under the networks of the launcher's You tab
        FlipboardFragment youTab = TestServer.openYouTab();
        ListView you = (ListView) youTab.getView();
        // getView with a null convertView builds a fresh view for the adapter's last row, and
        // clicking it fires that row's handler.
        you.getAdapter().getView(you.getAdapter().getCount() - 1, null, you).performClick();
        Intent edit = shadowOf(youTab.getActivity()).getNextStartedActivity();
        // Stops here if the row started a different screen, instead of failing later with an
        // unrelated error.
        assertEquals(UpdateAccountActivity.class.getName(), edit.getComponent().getClassName());
        // setup runs create, start and resume, so the fields are filled and listen to text changes
        // before any test types.
        activity = Robolectric.buildActivity(UpdateAccountActivity.class, edit).setup().get();
    }

    /** Types a username and waits for the server's answer about it. */
    private void typeUsername(String name) throws Exception {
        activity.usernameEditText.setText(name);
        // The pending flag must already be set when setText returns. waitFor then polls until the
        // server's answer clears it.
        assertTrue(activity.usernameCheckPending);
        waitFor(() -> !activity.usernameCheckPending);
    }

    private String helper() {
        // The username field's helper text shows the result of both the local checks and the
        // server check.
        return activity.usernameEditText.getHelperText();
    }

    @Test
    public void editsTheAccountAfterTheServerChecksTheUsername() throws Exception {
        assertEquals("Ana Lima", activity.nameEditText.getText().toString());
        assertEquals("ana", activity.usernameEditText.getText().toString());
        assertEquals("Reads about coasts and cooking.", activity.bioEditText.getText().toString());

        typeUsername("ben");
        // The server reports "ben" as taken, so the helper text says so and saving stays disabled.
        assertEquals(activity.getString(R.string.username_taken), helper());
        assertFalse(activity.actionBarButton.isEnabled());

        typeUsername("ana_reads");
        // An available name both changes the helper text and enables the action bar button.
        assertEquals(activity.getString(R.string.username_available), helper());
        assertTrue(activity.actionBarButton.isEnabled());

        activity.nameEditText.setText("Ana L. Lima");
        activity.bioEditText.setText("Coasts, cooking, maps.");
        activity.actionBarButton.performClick();
        // Saving is answered asynchronously, and the activity finishes only after the update
        // succeeds.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's copy is read again after the save, because the object read in setUp is not
        // updated.
        JsonObject stored = server.user("1001").getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals("ana_reads", stored.get("screenname").getAsString());
        assertEquals("Ana L. Lima", stored.get("name").getAsString());
        assertEquals("Coasts, cooking, maps.", stored.get("description").getAsString());
        // The locally stored account of service "flipboard" must carry the same three values as
        // the server.
        UserService local = FlipboardManager.instance.user.getAccount("flipboard").userService;
        assertEquals("ana_reads", local.screenname);
        assertEquals("Ana L. Lima", local.name);
        assertEquals("Coasts, cooking, maps.", local.description);
    }

    @Test
    public void usernameRulesAndTheOrderOfTheHelperTexts() {
        // the local rules show at once, before any server answer
        activity.usernameEditText.setText("bad name!");
        assertEquals(activity.getString(R.string.username_bad_chars), helper());
        assertFalse(activity.isUsernameValid());
        // too long is told before bad characters
        activity.usernameEditText.setText("a_name_far_too_long!");
        // This text is both too long and has a bad character, yet the helper names the length.
        // Length is therefore checked before characters.
        assertEquals(activity.getString(R.string.field_too_long), helper());
        activity.usernameEditText.setText("");
        // Empty text gives the required message and is not valid.
        assertEquals(activity.getString(R.string.field_required), helper());
        assertFalse(activity.isUsernameValid());
        // a well-formed name is checking until the server has answered for exactly that text
        activity.usernameEditText.setText("carla_2");
        assertEquals(activity.getString(R.string.username_checking), helper());
        // A well-formed name counts as valid while its check is pending, but saving stays off
        // until an answer arrives.
        assertTrue(activity.isUsernameValid());
        assertFalse(activity.actionBarButton.isEnabled());
        // Setting checkedUsername to the exact typed text with usernameAvailable false acts like a
        // server answer of taken for it.
        activity.checkedUsername = "carla_2";
        activity.usernameAvailable = false;
        assertFalse(activity.isUsernameValid());
        // Writing the fields does not refresh the view, so the static helper is called directly to
        // redraw the helper text.
        UpdateAccountActivity.updateUsernameHelperText(activity);
        assertEquals(activity.getString(R.string.username_taken), helper());
        // an empty name blocks saving
        activity.usernameCheckPending = false;
        activity.usernameAvailable = true;
        // With no check pending and the name available, updateSaveButton enables saving.
        UpdateAccountActivity.updateSaveButton(activity);
        assertTrue(activity.actionBarButton.isEnabled());
        activity.nameEditText.setText("");
        // Emptying the name field disables saving again on its own and puts the required error on
        // that field.
        assertFalse(activity.actionBarButton.isEnabled());
        assertEquals(activity.getString(R.string.field_required), activity.nameEditText.getError().toString());
    }
}
