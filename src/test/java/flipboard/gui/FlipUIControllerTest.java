/*
 * Tests the flip sheet's controller against the test server. openSheet builds a FlipUIController
 * for one item and waits for three magazine tiles and three friends. It then lays the view out at
 * 1080 by 1920 so that rows exist. Tests tap tiles, read sections and server state back, and wait
 * with a local waitFor that idles the main looper. The finished counter counts the controller's
 * completion callback, and awaitFlipUsage waits for the flip's usage event. The tests cover tile
 * and friend order, captions, uploading device images, server refusal, posting to a linked
 * service, new magazines and sending to a friend.
 */
package flipboard.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import contentserver.ContentServer;

import flipboard.activities.CreateMagazineActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.flipchat.FLConversation;
import flipboard.flipchat.Flipchat;
import flipboard.json.FlipboardSerializer;
import flipboard.model.FeedItem;
import flipboard.model.Friend;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.testing.TestServer;
import flipboard.toolbox.persist.DiskPersister;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlipUIControllerTest {
    ContentServer server;
    FlipboardActivity activity;
    /**
     * Incremented by the callback openSheet passes in; each test starts at zero on a new instance.
     */
    int finished;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
    }

    @Test
    public void theSheetShowsTheUsersMagazinesFromTheServerAndTheFriends() throws Exception {
        FlipUIController controller = openSheet();
        // The server's two magazines come first, then the create tile.
        assertEquals(Arrays.asList("Weekend Reads", "Kitchen Notes", activity.getString(R.string.create_magazine)), tiles(controller));
        // With no saved click counts, the friends come in this order.
        assertEquals(Arrays.asList("carla", "dev", "ben"), friendNames(controller));
    }

    @Test
    public void mostClickedFriendsComeFirstAndTiesGoByUsername() throws Exception {
        Map<Long, Integer> clicks = new HashMap<>();
        clicks.put(2002L, 5);
        clicks.put(2001L, 2);
        clicks.put(1002L, 2);
        // Counts are saved by id under "friends_click_count" in the cache directory, where the
        // sheet reads them. Here dev has 5 clicks and leads, while ben and carla tie at 2 and
        // follow in username order.
        new DiskPersister(activity.getCacheDir(), new FlipboardSerializer()).save(clicks, "friends_click_count");
        assertEquals(Arrays.asList("dev", "ben", "carla"), friendNames(openSheet()));
        // a friend never clicked goes after the clicked ones, whatever the server's order
        clicks.clear();
        clicks.put(1002L, 1);
        new DiskPersister(activity.getCacheDir(), new FlipboardSerializer()).save(clicks, "friends_click_count");
        // With only 1002 clicked once, ben moves first and the two unclicked friends follow.
        assertEquals(Arrays.asList("ben", "carla", "dev"), friendNames(openSheet()));
    }

    @Test
    public void choosingAMagazineFlipsTheItemWithTheCaptionIntoIt() throws Exception {
        final FlipUIController controller = openSheet();
        controller.view.commentary.setText("nice");
        tap(controller, 1);
        // The sheet reports finished at once on the tap, before the server has stored the flip.
        assertEquals(1, finished);
        // Magazine 502 grows from one item to two, and the new item is first.
        waitFor(() -> items("flipboard/magazine%2F502").size() == 2);
        JsonObject flipped = items("flipboard/magazine%2F502").get(0).getAsJsonObject();
        assertEquals("nice", flipped.get("text").getAsString());
        // The flipped item keeps the article's URL and carries the caption as its text.
        assertEquals(server.baseUrl() + "/articles/9", flipped.get("sourceURL").getAsString());
        assertTrue(FlipboardManager.instance.prefs.getBoolean("hasFlippedIntoMagazine", false));
        awaitFlipUsage("Kitchen Notes");
    }

    @Test
    public void anImageOnTheDeviceIsUploadedBeforeItIsFlipped() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        // The file is not written yet, so its image cannot be uploaded.
        FlipUIController controller = openSheet("image", "file://" + photo.getPath());
        // the upload fails while the file is missing: nothing is flipped, and the next tap tries again
        tap(controller, 0);
        // The failed upload shows the flip_failed toast and leaves the magazine unchanged.
        waitFor(() -> toastText().equals(activity.getString(R.string.flip_failed)));
        // Three bytes give the upload some content.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        tap(controller, 0);
        waitFor(() -> items("flipboard/magazine%2F501").size() == 2);
        String flipped = items("flipboard/magazine%2F501").get(0).getAsJsonObject().get("sourceURL").getAsString();
        // The flipped item points at the server's uploaded image, not at the device file.
        assertTrue(flipped.startsWith(server.baseUrl() + "/v1/images/"));
        // Only the successful tap called the finished callback.
        assertEquals(1, finished);
        awaitFlipUsage("Weekend Reads");

        // into a new magazine, the uploaded image too
        tap(openSheet("image", "file://" + photo.getPath()), 2);
        // The create screen starts later, so the intent is only peeked here; createMagazine takes
        // it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        final String remoteid = createMagazine("Photos");
        waitFor(() -> items(remoteid).size() == 1);
        // The new magazine's only item also points at the uploaded image.
        assertTrue(items(remoteid).get(0).getAsJsonObject().get("sourceURL").getAsString().startsWith(server.baseUrl() + "/v1/images/"));
    }

    @Test
    public void aFlipTheServerRefusesShowsTheError() throws Exception {
        FlipUIController controller = openSheet();
        // The server does not know user 9999, so it refuses the flip; an error toast shows and the
        // magazine keeps its one item.
        FlipboardManager.instance.user = new User("9999");
        tap(controller, 0);
        waitFor(() -> toastText().equals(activity.getString(R.string.dialog_error_message)));
        assertEquals(1, items("flipboard/magazine%2F501").size());
    }

    @Test
    public void withTheToggleOnTheCaptionIsAlsoPostedToThatService() throws Exception {
        JsonObject twitter = server.user("1001").getAsJsonArray("accounts").get(1).getAsJsonObject();
        FlipboardManager.instance.user.saveAccount(new Account(new Gson().fromJson(twitter, UserService.class)));
        // The share toggle shows only once the linked service's config has loaded.
        waitFor(() -> FlipboardManager.instance.getConfigService("twitter").tocServiceTileColor != null);
        FlipUIController controller = openSheet();
        assertEquals(View.VISIBLE, controller.view.twitterShareToggle.getVisibility());
        assertEquals(View.GONE, controller.view.facebookShareToggle.getVisibility());
        controller.view.twitterShareToggle.setChecked(true);
        controller.view.commentary.setText("nice");
        tap(controller, 0);
        // The "posts" array is absent from the server state until a post arrives.
        waitFor(() -> server.state().getAsJsonArray("posts") != null && server.state().getAsJsonArray("posts").size() == 1);
        JsonObject post = server.state().getAsJsonArray("posts").get(0).getAsJsonObject();
        assertEquals("twitter", post.get("target").getAsString());
        assertEquals("nice", post.getAsJsonObject("item").get("text").getAsString());
        // Posting to the service does not replace the flip into magazine 501.
        assertEquals(2, items("flipboard/magazine%2F501").size());
        awaitFlipUsage("Weekend Reads");
    }

    @Test
    public void theCreateTileMakesAMagazineAndFlipsTheItemIntoIt() throws Exception {
        FlipUIController controller = openSheet();
        // Tile 2 is the create tile, which starts the create screen.
        tap(controller, 2);
        final String remoteid = createMagazine("Trains");
        assertEquals(1, finished);
        waitFor(() -> items(remoteid).size() == 1);
        // The new magazine becomes the user's third.
        assertEquals("Trains", FlipboardManager.instance.user.getMagazines().get(2).title);
        awaitFlipUsage("Trains");
    }

    @Test
    public void choosingAFriendOpensAConversationWithThemAndEndsTheFlip() throws Exception {
        JsonObject account = server.user("1001").getAsJsonArray("accounts").get(0).getAsJsonObject();
        // Saving the first seeded account lets the app chat as user 1001.
        FlipboardManager.instance.user.saveAccount(new Account(new Gson().fromJson(account, UserService.class)));
        FlipUIController controller = openSheet();
        // Row 2 is the friend 1002, going by the default friend order.
        View row = controller.view.friendsList.getLayoutManager().findViewByPosition(2);
        row.performClick();
        waitFor(() -> finished == 1);
        assertTrue(FlipboardManager.instance.prefs.getBoolean("hasFlippedToFriend", false));
        final List<FLConversation> withBen = new ArrayList<>();
        Flipchat.getConversation("1002").subscribe(withBen::add);
        waitFor(() -> !withBen.isEmpty());
        // The conversation with 1002 now ends with the flipped item.
        assertEquals("item-9", withBen.get(0).lastMessage.feedItem.id);
    }

    /** The sheet for the seed's article 9, once the magazines and friends have loaded. */
    private FlipUIController openSheet() throws Exception {
        return openSheet("post", server.baseUrl() + "/articles/9");
    }

    private FlipUIController openSheet(String type, String sourceURL) throws Exception {
        FeedItem item = new FeedItem();
        item.id = "item-9";
        item.type = type;
        item.sourceURL = sourceURL;
        // The completion callback only counts calls.
        final FlipUIController controller = new FlipUIController(activity, null, item, UsageEvent$FlipItemNavFrom.layout, () -> finished++);
        activity.setContentView(controller.view);
        // Three tiles means two magazines plus create, and the friends adapter holds three
        // friends.
        waitFor(() -> controller.view.magazineGrid.getCount() == 3 && controller.view.friendsAdapter.getItemCount() == 3);
        // An exact measure and layout make the friend list create rows for findViewByPosition.
        controller.view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        controller.view.layout(0, 0, 1080, 1920);
        return controller;
    }

    /** Makes the magazine on the create screen the sheet opened, hands its result back and returns its id. */
    private String createMagazine(String title) throws Exception {
        // Takes the intent the sheet started, so a later peek sees only newer ones.
        Intent started = shadowOf(activity).getNextStartedActivity();
        final CreateMagazineActivity create = Robolectric.buildActivity(CreateMagazineActivity.class, started).setup().get();
        ((EditText) create.findViewById(R.id.create_magazine_title)).setText(title);
        ((Button) create.findViewById(R.id.create_magazine_button)).performClick();
        waitFor(create::isFinishing);
        // Hands the create screen's result back to the flip activity, as the system would.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        // The id of the new magazine comes from that result's extra.
        return shadowOf(create).getResultIntent().getStringExtra("extra_created_magazine_id");
    }

    private static void tap(FlipUIController controller, int position) {
        FLDynamicGridView grid = controller.view.magazineGrid;
        // A fresh tile view is built for the position, and the position is passed as both position
        // and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static List<String> tiles(FlipUIController controller) {
        FLDynamicGridView grid = controller.view.magazineGrid;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each tile view is a TextView holding the tile title.
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return titles;
    }

    private static List<String> friendNames(FlipUIController controller) {
        List<String> names = new ArrayList<>();
        for (Friend friend : controller.view.friendsAdapter.friends) {
            names.add(friend.username);
        }
        return names;
    }

    private JsonArray items(String sectionId) {
        // The section's items as the server currently stores them.
        return server.section(sectionId).getAsJsonArray("items");
    }

    /** Waits for the usage event of the flip into that magazine to reach the server. */
    private void awaitFlipUsage(final String magazine) throws Exception {
        waitFor(() -> {
            // Before any event arrives there is no "usage" array, so an empty one is iterated
            // instead.
            for (JsonElement event : server.state().has("usage") ? server.state().getAsJsonArray("usage") : new JsonArray()) {
                JsonObject e = event.getAsJsonObject();
                if (e.get("event_action").getAsString().equals("flip") && magazine.equals(e.getAsJsonObject("event_data").get("magazine_name").getAsString())) {
                    return true;
                }
            }
            return false;
        });
    }

    private static String toastText() {
        // Reads the text of the toast's custom view, or "" when no toast was shown, so the equals
        // checks in waitFor cannot fail on null.
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times 25 ms, about 5 s, idling the main looper each pass. The final
        // assert reports a condition that never became true.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
