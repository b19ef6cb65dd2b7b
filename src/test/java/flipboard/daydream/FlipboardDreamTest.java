/*
 * Tests the daydream service against the test server. A dream is attached to an activity's window
 * and waits for the home cover; starting to dream creates fetchTask, which each test runs by hand
 * in place of the timer. An OkHttp interceptor counts /updateFeed/ requests, so a test can see
 * whether the fetch preference and network type let a fetch go out. The last test checks that
 * stopping cancels the task and pauses the network only when no activity is started.
 */
package flipboard.daydream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import contentserver.ContentServer;

import flipboard.app.R;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;
import flipboard.toolbox.AppStateHelper;

import java.io.IOException;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlipboardDreamTest {
    ContentServer server;
    /**
     * Atomic because the interceptor runs on OkHttp's threads while the test reads the count on
     * its own thread.
     */
    final AtomicInteger feedRequests = new AtomicInteger();
    FlipboardDream dream;

    @Before
    public void startServer() throws Exception {
        server = TestServer.start();
        dream = Robolectric.setupService(FlipboardDream.class);
        // Added to the shared client. It counts feed update calls and passes every request on
        // unchanged.
        NetworkManager.instance.okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (chain.request().urlString().contains("/updateFeed/")) {
                    feedRequests.incrementAndGet();
                }
                return chain.proceed(chain.request());
            }
        });
    }

    @After
    public void stopDreaming() {
        // The fetch would otherwise wait on the timer into later tests.
        if (dream.fetchTask != null) {
            // Only a dream that started dreaming has a task to stop.
            dream.onDreamingStopped();
        }
    }

    @Test
    public void showsTheHomeCoverAndAfterTheIntervalItsNewItems() throws Exception {
        // "ALWAYS" lets the fetch run whatever the network type.
        FlipboardManager.instance.prefs.edit().putString("daydream_fetch_items", "ALWAYS").apply();
        // Since Android 11 a dream draws in the window of an activity the system starts for it.
        ReflectionHelpers.setField(dream, "mWindow", Robolectric.buildActivity(Activity.class).setup().get().getWindow());
        dream.onAttachedToWindow();
        TextView title = (TextView) dream.findViewById(R.id.home_cover_title);
        // Polls until the home section's seeded cover title is shown.
        waitFor(title, "A slow guide to sourdough");
        // The cover's top bar is hidden inside the dream.
        assertEquals(View.GONE, dream.findViewById(R.id.cover_page_top_bar).getVisibility());

        dream.onDreamingStarted();
        // The fetch interval is 300000 ms, that is five minutes.
        assertEquals(300000, dream.fetchIntervalMs);
        // Two new items are added. The post with a large image becomes the cover, as the next
        // title check shows; the status item does not.
        server.addItems("home", "[{\"id\":\"n0\",\"type\":\"status\",\"title\":\"Morning\"},{\"id\":\"n1\",\"type\":\"post\",\"title\":\"Lanterns over the river\","
                + "\"image\":{\"largeURL\":\"http://127.0.0.1/n1.jpg\",\"original_width\":1600,\"original_height\":1200}}]");
        dream.fetchTask.run(); // the timer's turn after the interval
        waitFor(title, "Lanterns over the river");

        // Tapping the cover starts the app's main intent and the dream stops itself.
        dream.findViewById(R.id.cover_page_tap_target).performClick();
        Intent opened = shadowOf(dream).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
        assertTrue(shadowOf(dream).isStoppedBySelf());
    }

    @Test
    public void neverFetchesAndWifiOnlyFetchesOnWifiAlone() throws Exception {
        dream.onDreamingStarted();
        // With "NEVER" even Wi-Fi gives no request. With the key removed, mobile gives none
        // either.
        FlipboardManager.instance.prefs.edit().putString("daydream_fetch_items", "NEVER").apply();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        dream.fetchTask.run();
        FlipboardManager.instance.prefs.edit().remove("daydream_fetch_items").apply();
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        dream.fetchTask.run();
        // The pause gives any stray request time to reach the interceptor before zero is asserted.
        Thread.sleep(300);
        assertEquals(0, feedRequests.get());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // With the key still removed, Wi-Fi alone lets exactly one request out. The loop polls up
        // to 200 times 20 ms, about 4 s.
        dream.fetchTask.run();
        for (int i = 0; i < 200 && feedRequests.get() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, feedRequests.get());
    }

    @Test
    public void stoppingCancelsTheFetchAndPausesTheNetworkUnlessTheAppIsInFront() {
        // Activities of earlier tests in this JVM were left started.
        ReflectionHelpers.setField(AppStateHelper.getInstance(), "startedActivities", 0);
        dream.onDreamingStarted();
        TimerTask fetch = dream.fetchTask;
        dream.onDreamingStopped();
        // TimerTask.cancel returns false here because onDreamingStopped already cancelled the
        // task.
        assertFalse(fetch.cancel());
        // With no started activity, stopping also pauses the network.
        assertFalse(NetworkManager.instance.isConnected());

        dream.onDreamingStarted();
        // A started activity means the app is in front, so stopping leaves the network connected.
        Robolectric.buildActivity(Activity.class).setup();
        dream.onDreamingStopped();
        assertTrue(NetworkManager.instance.isConnected());
    }

    private static void setNetwork(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the shadow report a connected active network of the given type.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void waitFor(TextView title, String text) throws InterruptedException {
        // Polls up to 200 times, 20 ms apart, idling the main looper each pass so posted view
        // updates take effect. contentEquals compares the text as a CharSequence.
        for (int i = 0; i < 200 && !text.contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, title.getText().toString());
    }
}
