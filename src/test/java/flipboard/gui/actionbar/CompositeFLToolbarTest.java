/*
 * Robolectric tests for a composite toolbar that shows one FLToolbar child at a time and can
 * switch between a normal and an inverted one. The first test sets a title, menu item titles,
 * enabled flags, a click listener, follow-button visibility and a custom title view while the
 * normal toolbar shows, then checks that all of it reappears on the inverted toolbar after the
 * switch. The second test drives the follow button against the in-process test server and polls
 * the server's record of the user's follows.
 */
package flipboard.gui.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;

import contentserver.ContentServer;

import flipboard.activities.TestActivity;
import flipboard.app.R;
import flipboard.model.FeedSectionLink;
import flipboard.testing.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompositeFLToolbarTest {

    /**
     * Builds a fully set-up TestActivity on each call so every test gets a fresh context; the
     * composite is never added to the activity's window.
     */
    private CompositeFLToolbar composite() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        return new CompositeFLToolbar(activity);
    }

    @Test
    public void switchingToInvertedKeepsTitleMenuAndListeners() {
        CompositeFLToolbar composite = composite();
        // Starts from the normal toolbar so that the later setInverted(true) is a real switch.
        composite.setInverted(false);
        composite.setTitle("Politics");
        composite.inflateMenu();
        composite.setMenuItemTitle("Renamed");
        composite.setItemEnabled(R.id.action_toolbar_titled_item, false);
        final List<MenuItem> clicks = new ArrayList<>();
        composite.addListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return clicks.add(item);
            }
        });
        composite.setFollowButtonVisibility(View.GONE);
        View titleView = new View(composite.getContext());
        composite.setCustomTitleView(titleView);

        // Everything above was set while the normal toolbar showed, so the assertions below prove
        // it carried over.
        composite.setInverted(true);
        FLToolbar shown = composite.currentToolbar;
        assertSame(composite.invertedToolbar, shown);
        // A single child means the previously shown toolbar was removed rather than stacked under
        // the new one.
        assertEquals(1, composite.getChildCount());
        assertSame(shown, composite.getChildAt(0));
        assertEquals("Politics", shown.getTitle().toString());
        assertSame(shown, titleView.getParent());
        // Two items are expected from the inflated menu: the titled item and the overflow item
        // looked up below.
        assertEquals(2, shown.getMenu().size());
        MenuItem titled = shown.getMenu().findItem(R.id.action_toolbar_titled_item);
        assertEquals("Renamed", titled.getTitle());
        assertEquals(false, titled.isEnabled());
        assertEquals(View.GONE, composite.getFollowButton().getVisibility());
        MenuItem share = shown.getMenu().findItem(R.id.action_toolbar_overflow_item);
        ((MenuBuilder) shown.getMenu()).performItemAction(share, 0);
        // The click on the overflow item reaches the listener added before the switch, so
        // listeners move along with the menu.
        assertEquals(1, clicks.size());
    }

    @Test
    public void followButtonFollowsTheSectionOnTheServerAndUnfollowsOnTheNextTap() throws Exception {
        // Starts the test server before the activity exists, so the follow request has a server to
        // reach.
        ContentServer server = TestServer.start();
        CompositeFLToolbar composite = composite();
        composite.setInverted(false);
        FeedSectionLink link = new FeedSectionLink();
        link.remoteid = "flipboard/user/2002";
        link.service = "flipboard";
        link.username = "ben";
        composite.setFollowSectionLink(link, "toolbar");

        Button follow = composite.getFollowButton();
        assertEquals("Follow", follow.getText().toString());
        // The label changes to "Following" as soon as the button is clicked; the server side is
        // confirmed separately by polling.
        follow.performClick();
        assertEquals("Following", follow.getText().toString());
        // Waits for exactly one follow entry, then checks that it names the linked user by remote
        // id and username.
        JsonObject followed = awaitFollowing(server, 1).get(0).getAsJsonObject();
        assertEquals("flipboard/user/2002", followed.get("serviceUserid").getAsString());
        assertEquals("ben", followed.get("username").getAsString());

        follow.performClick();
        assertEquals("Follow", follow.getText().toString());
        // The second tap unfollows; waiting for an empty list confirms the server removed the
        // entry.
        awaitFollowing(server, 0);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), draining the main looper each round
     * so posted callbacks run. It returns user "1001"'s "following" array once its size matches,
     * and otherwise fails with an AssertionError naming the size it waited for.
     */
    private static com.google.gson.JsonArray awaitFollowing(ContentServer server, int size) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            com.google.gson.JsonArray following = server.user("1001").getAsJsonArray("following");
            if (following.size() == size) {
                return following;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("following never reached " + size);
    }
}
