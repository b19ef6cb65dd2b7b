/*
 * Tests several request paths: a Section loading items, an account-update request reporting to an
 * observer, the request interceptor adding standard parameters, and the shorten-section mapper
 * building a pair or throwing. setUp reseeds the server and sets the user to 1001 through
 * TestServer.start. This restores the user after the interceptor test clears it, but not the
 * flipster flag or preference that test also changes.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import contentserver.ContentServer;

import flipboard.model.UserService;
import flipboard.model.flapresponse.ShortenSectionResponse;
import flipboard.testing.TestServer;
import flipboard.toolbox.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RequestInterceptor;

@RunWith(RobolectricTestRunner.class)
public class FlapRequestsTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void sectionLoadsItsItemsFromTheServer() {
        // The assertions follow loadItems directly, so the test relies on the items being present
        // when it returns.
        Section section = new Section("flipboard/magazine%2F501", null, null, null, false);
        section.loadItems();
        assertEquals("Weekend Reads", section.getTitle());
        assertEquals(1, section.items.size());
        assertEquals("Why night trains are back", section.items.get(0).title);
        // The single page of this magazine is the last, so the section reports end of feed.
        assertTrue(section.isEOF());

        // An unknown section id leaves the items empty rather than throwing.
        Section unknown = new Section("nowhere", null, null, null, false);
        unknown.loadItems();
        assertTrue(unknown.items.isEmpty());
    }

    /** Sends an account update and returns what the observer was told: message, then result. */
    private static List<Object> updateAccount(String screenname) throws InterruptedException {
        // Each observer callback adds two entries, message then payload. The latch releases on the
        // first callback, waiting up to 10 seconds.
        final List<Object> told = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        FlipboardManager manager = FlipboardManager.instance;
        // The request is built from the manager and its current user; its observer is
        // FlipboardManager$17 wrapping the test's observer.
        Flap$UpdateAccountRequest request = new Flap$UpdateAccountRequest(manager, manager.user);
        request.observer = new FlipboardManager$17(manager, new Observer() {
            @Override
            public void update(Object sender, Object message, Object payload) {
                told.add(message);
                told.add(payload);
                done.countDown();
            }
        });
        request.name = "Ana L.";
        request.screenname = screenname;
        request.submit();
        // Asserting on await makes a missing callback fail the test instead of returning an empty
        // list.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return told;
    }

    @Test
    public void accountUpdateIsStoredOrRefusedByTheServer() throws Exception {
        List<Object> told = updateAccount("ana2");
        assertEquals(FlipboardManager$UpdateAccountMessage.SUCCEEDED, told.get(0));
        assertEquals("ana2", ((UserService) told.get(1)).screenname);
        // The server has stored the new screenname in the first entry of user 1001's accounts
        // array.
        assertEquals("ana2", server.user("1001").getAsJsonArray("accounts").get(0).getAsJsonObject().get("screenname").getAsString());

        told = updateAccount("ben");
        // "ben" is refused by the server, and the payload is then a String message that names it.
        assertEquals(FlipboardManager$UpdateAccountMessage.FAILED_WITH_MESSAGE, told.get(0));
        assertTrue(((String) told.get(1)).contains("ben"));
    }

    /**
     * Path parameters are stored with braces, so "{uid}" stays apart from the "userid" query
     * parameter. Header and encoded calls are ignored, so those are not checked.
     */
    private static Map<String, String> interceptedParameters() {
        final Map<String, String> sent = new HashMap<>();
        new FlapClient$1().intercept(new RequestInterceptor.RequestFacade() {
            public void addHeader(String name, String value) {
            }

            public void addPathParam(String name, String value) {
                sent.put("{" + name + "}", value);
            }

            public void addEncodedPathParam(String name, String value) {
            }

            public void addQueryParam(String name, String value) {
                sent.put(name, value);
            }

            public void addEncodedQueryParam(String name, String value) {
            }
        });
        return sent;
    }

    @Test
    public void interceptorAddsTheStandardParameters() {
        FlipboardManager manager = FlipboardManager.instance;
        Map<String, String> sent = interceptedParameters();
        // The signed-in user 1001 is sent both as the userid query value and as the uid path
        // value.
        assertEquals("1001", sent.get("userid"));
        assertEquals("1001", sent.get("{uid}"));
        assertEquals(manager.udid, sent.get("udid"));
        assertEquals(manager.tuuid, sent.get("tuuid"));
        assertEquals(manager.getDevice(), sent.get("device"));
        assertEquals(Locale.getDefault().toString(), sent.get("locale"));
        assertEquals(Locale.getDefault().toString(), sent.get("locale_cg"));
        // The screen size is sent with one decimal digit, such as "5.0" or "10.1".
        assertTrue(sent.get("screensize").matches("\\d+\\.\\d"));
        assertFalse(sent.containsKey("flipster"));

        // With no user, userid falls back to "0". locale_cg follows the "content_guide_locale"
        // preference instead of the default locale, and flipster is sent as "1" once enabled.
        manager.user = null;
        manager.flipsterEnabled = true;
        manager.sharedPreferences.edit().putString("content_guide_locale", "fr_FR").commit();
        sent = interceptedParameters();
        assertEquals("0", sent.get("userid"));
        assertEquals("fr_FR", sent.get("locale_cg"));
        assertEquals("1", sent.get("flipster"));
    }

    @Test
    public void shortenedSectionGivesShareUrlAndPermalinkOrFails() {
        Gson gson = new Gson();
        ShortenSectionResponse ok = gson.fromJson("{\"success\":true,\"result\":\"abc\",\"permalink\":\"http://p\"}", ShortenSectionResponse.class);
        // A successful response maps to a pair: "abc" is appended to the base URL plus "/s/" for
        // the share URL, and the permalink passes through unchanged.
        android.util.Pair pair = (android.util.Pair) new FlapClient$8().call(ok);
        assertEquals(server.baseUrl() + "/s/abc", pair.first);
        assertEquals("http://p", pair.second);
        // A failed response must throw a RuntimeException carrying errormessage. The
        // AssertionError thrown when nothing fails is an Error, so the catch does not swallow it.
        try {
            new FlapClient$8().call(gson.fromJson("{\"success\":false,\"errormessage\":\"no such section\"}", ShortenSectionResponse.class));
            throw new AssertionError("no failure");
        } catch (RuntimeException e) {
            assertEquals("no such section", e.getMessage());
        }
    }
}
