/*
 * Checks that usage events reach the server's "usage" list. Submitted events arrive together in
 * one batch with their properties. Events logged while the network is paused are cached and sent
 * in order on resume. A connectivity broadcast flushes the cache, dropping a torn trailing record
 * and deleting the file, with no uncaught exception. The helpers filter server state by this app's
 * udid and poll until enough events have arrived.
 */
package flipboard.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import contentserver.ContentServer;

import flipboard.io.NetworkManager;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.testing.TestServer;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class UsageUploadTest {

    /** The events of this test's app: a batch of an earlier test's app may still arrive. */
    private static JsonArray usage(ContentServer server) {
        // Keeps only events whose properties carry this app's udid. When the server has no "usage"
        // array yet, all is null, the loop is skipped and the result is empty.
        JsonArray usage = new JsonArray();
        JsonArray all = server.state().getAsJsonArray("usage");
        for (int i = 0; all != null && i < all.size(); i++) {
            JsonObject properties = all.get(i).getAsJsonObject().getAsJsonObject("properties");
            if (FlipboardManager.instance.udid.equals(properties.get("unique_id").getAsString())) {
                usage.add(all.get(i));
            }
        }
        return usage;
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 seconds, then returns whatever has arrived, so
     * callers assert the exact count themselves.
     */
    private static JsonArray awaitUsage(ContentServer server, int count) throws InterruptedException {
        for (int i = 0; i < 100 && usage(server).size() < count; i++) {
            Thread.sleep(100);
        }
        return usage(server);
    }

    @Test
    public void submittedEventsArriveTogetherWithTheirProperties() throws Exception {
        ContentServer server = TestServer.start();
        // notes when the answer to an upload is closed, which frees its connection
        AtomicBoolean answerClosed = new AtomicBoolean();
        // Only responses for /v1/usage are wrapped. Their body is rebuilt with the same content
        // type and length over a ForwardingSource whose close sets the flag.
        NetworkManager.instance.okHttpClient.interceptors().add(chain -> {
            Response response = chain.proceed(chain.request());
            if (!chain.request().urlString().contains("/v1/usage")) {
                return response;
            }
            ResponseBody body = response.body();
            BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
                @Override
                public void close() throws IOException {
                    answerClosed.set(true);
                    super.close();
                }
            });
            // The uploader reads the wrapped source, so the final waitFor fails if it never closes
            // the answer.
            return response.newBuilder().body(ResponseBody.create(body.contentType(), body.contentLength(), source)).build();
        });
        FeedItem item = new FeedItem();
        item.id = "item-1";
        item.type = "post";
        item.sourceURL = "http://example.test/a";
        Section section = new Section("sec-1", "Coast", "flipboard", null, false);

        // Built from the section and item; "email" becomes the event's target_id.
        UsageEvent shareEvent = UsageV2MigrationHelper.createEvent(UsageEvent$EventCategory.item, UsageEvent$EventAction.share, section, item, "email");
        UsageEvent flipEvent = new UsageEvent(UsageEvent$EventAction.flip, UsageEvent$EventCategory.item).set(UsageEvent$CommonEventData.tap_count, 3);
        shareEvent.submit();
        flipEvent.submit();

        // One batch: the first event to arrive comes with the other.
        JsonArray usage = awaitUsage(server, 1);
        // The test waits for one event but expects two, showing both came in one batch and in
        // submission order.
        assertEquals(2, usage.size());
        JsonObject share = usage.get(0).getAsJsonObject();
        assertEquals("share", share.get("event_action").getAsString());
        assertEquals("item", share.get("event_category").getAsString());
        assertEquals("app", share.get("prod_type").getAsString());
        JsonObject data = share.getAsJsonObject("event_data");
        assertEquals("item-1", data.get("item_id").getAsString());
        assertEquals("sec-1", data.get("section_id").getAsString());
        assertEquals("http://example.test/a", data.get("url").getAsString());
        assertEquals("email", data.get("target_id").getAsString());
        JsonObject properties = share.getAsJsonObject("properties");
        assertEquals(FlipboardManager.instance.udid, properties.get("unique_id").getAsString());
        // uid is sent as the number 1001, the signed-in user.
        assertEquals(1001, properties.get("uid").getAsInt());
        assertEquals("android", properties.get("os").getAsString());
        JsonObject flip = usage.get(1).getAsJsonObject();
        assertEquals(3, flip.getAsJsonObject("event_data").get("tap_count").getAsInt());
        // Both events share a session_id.
        assertEquals(properties.get("session_id"), flip.getAsJsonObject("properties").get("session_id"));
        TestServer.waitFor(answerClosed::get);
    }

    @Test
    public void eventsMadeOfflineAreCachedAndSentWhenTheNetworkReturns() throws Exception {
        ContentServer server = TestServer.start();
        // With the network paused, two events logged 1.5 seconds apart must not reach the server.
        NetworkManager.instance.pause();
        FlipboardUsageManager.logEvent(UsageEvent$EventAction.unwanted, "first");
        Thread.sleep(1500);
        FlipboardUsageManager.logEvent(UsageEvent$EventAction.unwanted, "second");
        Thread.sleep(1500);
        assertEquals(0, usage(server).size());

        // After resuming, both arrive in the order logged, and the second carries a time property.
        NetworkManager.instance.resume();
        JsonArray usage = awaitUsage(server, 2);
        assertEquals(2, usage.size());
        assertEquals("first", usage.get(0).getAsJsonObject().getAsJsonObject("event_data").get("type").getAsString());
        assertEquals("second", usage.get(1).getAsJsonObject().getAsJsonObject("event_data").get("type").getAsString());
        assertTrue(usage.get(1).getAsJsonObject().getAsJsonObject("properties").has("time"));
    }

    @Test
    public void aConnectivityChangeSendsTheCachedEventsAndFailsNothingWithoutThemOrOnATornLastWrite() throws Exception {
        ContentServer server = TestServer.start();
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught throwables from any thread are collected in place of the default handler, which
        // the finally block restores before the list is checked.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        try {
            // Nothing is cached yet.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling delivers the broadcast while nothing is cached, which must raise no error.
            shadowOf(Looper.getMainLooper()).idle();
            // A null network info makes the device look offline, so the logged event goes to the
            // cache file.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            FlipboardUsageManager.logEvent(UsageEvent$EventAction.unwanted, "disconnected");
            Thread.sleep(1500);
            // a batch torn in its writing follows the whole one
            File cache = new File(app.getCacheDir(), "usage-events.json");
            // Appending a half-written JSON object after the whole record mimics a write cut off
            // midway.
            Files.write(cache.toPath(), "{\"event_action\":\"unwanted\",\"event_da".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
            // Restoring the network and broadcasting again triggers sending the cache.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            // Only the whole event arrives, and the cache file is removed afterwards.
            assertEquals(1, awaitUsage(server, 1).size());
            assertFalse(cache.exists());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(uncaught.isEmpty());
    }
}
