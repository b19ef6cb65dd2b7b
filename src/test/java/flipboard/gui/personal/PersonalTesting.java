package flipboard.gui.personal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import contentserver.ContentServer;

import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The stand-in server seeded with this package's seed.json: four networks (one disabled on
 * Android) beside the app's own service, user 1001 with an account on "microblog" (a web link),
 * a page of two feeds and a folder of it, and three notifications, one of them read.
 */
final class PersonalTesting {
    private PersonalTesting() {
    }

    static ContentServer start() throws IOException {
        ContentServer server = TestServer.start();
        try (InputStream in = PersonalTesting.class.getResourceAsStream("seed.json")) {
            server.reset(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        return server;
    }

    /** Links the account the server holds for the user on that service, as signing in does. */
    static void link(String service) {
        for (UserService userService : FlapClient.getNetwork().userInfo(0).toBlocking().first().result.myServices) {
            if (userService.service.equals(service)) {
                FlipboardManager.instance.user.saveAccount(new Account(userService));
            }
        }
    }

    /** Runs the main looper's work until the condition holds (the server answers on other threads). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
