package flipboard.testing;

import contentserver.ContentServer;

import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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
}
