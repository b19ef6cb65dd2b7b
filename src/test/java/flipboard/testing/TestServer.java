package flipboard.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import contentserver.ContentServer;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.personal.SocialNetworksFragment;
import flipboard.gui.personal.TabPagerAdapter;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * The one stand-in server of the test JVM (the app builds its HTTP client once), freshly seeded
 * from stubs/contentserver/seed.json for each test, with the app pointed at it and signed in as
 * the seed's user 1001.
 */
public final class TestServer {
    private static ContentServer server;

    private TestServer() {
    }

    public static synchronized ContentServer start() throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/contentserver/seed.json")), StandardCharsets.UTF_8);
        if (server == null) {
            server = ContentServer.start(seed, 0);
        } else {
            server.reset(seed);
        }
        FlipboardManager.instance.sharedPreferences.edit().putString("server_baseurl", server.baseUrl()).commit();
        FlipboardManager.instance.user = new User("1001");
        return server;
    }

    /** Links an account on the service to the signed-in user, as signing in does. */
    public static void signIn(String service, String userid) {
        UserService userService = new UserService();
        userService.service = service;
        userService.userid = userid;
        FlipboardManager.instance.user.saveAccount(new Account(userService));
    }

    /** Starts the launcher and taps its You tab, as the user does: the list of the user's networks. */
    public static SocialNetworksFragment openYouTab() {
        SectionTabletActivity launcher = Robolectric.buildActivity(SectionTabletActivity.class).setup().get();
        ((ViewGroup) launcher.findViewById(R.id.tab_bar)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SocialNetworksFragment) ((TabPagerAdapter) ((ViewPager) launcher.findViewById(R.id.tab_pager)).getAdapter()).getFragment(4);
    }

    /** Runs the main looper's work until the condition holds, failing after about 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
