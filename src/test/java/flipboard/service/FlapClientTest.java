/*
 * Runs FlapClient calls against the seeded ContentServer started in setUp: search, username
 * availability, image upload with progress, and section shortening from an activity. Most
 * observables are made blocking for a single value or list. Shortening instead collects its
 * callback while idling the main looper, so work posted to the main thread can run.
 */
package flipboard.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import contentserver.ContentServer;

import flipboard.activities.FlipboardActivity;
import flipboard.model.SearchResultItem;
import flipboard.testing.TestServer;
import flipboard.util.ImageToUpload;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class FlapClientTest {
    private ContentServer server;

    /**
     * TestServer.start reseeds the server and signs in user 1001 before each test, so state
     * written by one test does not reach the next.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void searchEmitsEachSeededResultAndNewsstandOnesCarryTheQuery() {
        // toList gathers every emission, so the size of 2 counts separate results for "sourdough".
        List<SearchResultItem> results = FlapClient.searchItems("sourdough").toList().toBlocking().single();
        assertEquals(2, results.size());
        for (SearchResultItem result : results) {
            assertEquals("item", result.clasz);
            assertEquals("A slow guide to sourdough", result.item.title);
            // Plain item results leave initialQuery null; the newsstand-class result for "travel"
            // carries the query it was found by.
            assertEquals(null, result.initialQuery);
        }
        SearchResultItem topic = FlapClient.searchItems("travel").toBlocking().single();
        assertEquals(SearchResultItem.CLASS_NEWSTAND, topic.clasz);
        assertEquals("travel", topic.initialQuery);
        assertEquals("Travel", topic.item.title);
    }

    @Test
    public void usernameCheckReflectsTheStoredUsers() {
        // A name taken by a stored user is reported unavailable, and an unused one is reported
        // available.
        assertFalse(FlapClient.getNetwork().checkUsernameAvailability("BEN").toBlocking().single().available);
        assertTrue(FlapClient.getNetwork().checkUsernameAvailability("zoe").toBlocking().single().available);
    }

    @Test
    public void uploadSendsTheImageWithProgress() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        // A 10000-byte file with its first byte set; the server's stored copy must match it byte
        // for byte.
        byte[] bytes = new byte[10000];
        bytes[0] = (byte) 0xff;
        Files.write(file.toPath(), bytes);
        final AtomicLong reported = new AtomicLong();
        // Every progress callback must report the full 10000 as total, and the last written count
        // kept must reach the full length.
        String url = FlapClient.uploadImage(new ImageToUpload(file.getPath(), 640, 480, new ImageToUpload.ProgressListener() {
            @Override
            public void onProgress(long written, long total) {
                assertEquals(bytes.length, total);
                reported.set(written);
            }
        })).toBlocking().single();
        assertArrayEquals(bytes, server.image(url));
        assertEquals(bytes.length, reported.get());
    }

    /** Shortens a section from a live activity; returns the pair, or null once it failed. */
    private static Pair<String, String> shorten(FlipboardActivity activity, String sectionId) throws InterruptedException {
        // Holds whichever arrives first, the pair or the error, so a failure returns null instead
        // of waiting out the loop.
        final List<Object> got = new ArrayList<>();
        FlapClient.shortenSection2(activity, sectionId, "Weekend Reads", null, false).subscribe(new Action1<Pair<String, String>>() {
            @Override
            public void call(Pair<String, String> pair) {
                got.add(pair);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                got.add(throwable);
            }
        });
        // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time. If
        // nothing arrives, got.get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get(0) instanceof Pair ? (Pair<String, String>) got.get(0) : null;
    }

    @Test
    public void shortenedSectionGivesShareUrlAndPermalinkOrTheFailureDialog() throws Exception {
        FlipboardActivity activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        Pair<String, String> pair = shorten(activity, "flipboard/magazine%2F501");
        assertTrue(pair.first.startsWith(server.baseUrl() + "/s/"));
        // The permalink URL-encodes the section id once more: "flipboard/magazine%2F501" becomes
        // "flipboard%2Fmagazine%252F501", because "/" turns into %2F and "%" into %25.
        assertEquals(server.baseUrl() + "/section/flipboard%2Fmagazine%252F501", pair.second);

        // An unknown section gives null and leaves a fragment tagged "error" on the activity.
        assertEquals(null, shorten(activity, "no-such-section"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("error"));
    }
}
