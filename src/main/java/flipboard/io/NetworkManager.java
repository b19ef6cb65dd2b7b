package flipboard.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import flipboard.toolbox.usage.UsageEvent;

import java.io.IOException;

/**
 * The app's one HTTP client and its view of the network. While paused (e.g. behind the
 * screensaver) the network counts as unavailable and every request fails at once.
 */
public class NetworkManager {
    public static NetworkManager instance;

    public final OkHttpClient okHttpClient = new OkHttpClient();
    private final ConnectivityManager connectivityManager;
    private volatile boolean paused;

    public NetworkManager(Context context) {
        instance = this;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (paused) {
                    throw new IOException("Network paused");
                }
                return chain.proceed(chain.request());
            }
        });
        // Usage kept while offline is sent when the network comes back.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UsageEvent.sharedUsageManager.networkBecameAvailable();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isConnected() {
        if (paused) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the network in use is Wi-Fi.
     */
    public boolean isWifi() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        UsageEvent.sharedUsageManager.networkBecameAvailable();
    }
}
