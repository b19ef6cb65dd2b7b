package flipboard.service;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.io.NetworkManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A file the server keeps (e.g. services.json), fetched from its static route and kept in memory.
 * It is fetched again each time an observer joins and every CHECK_INTERVAL_MS while it has
 * observers; observers hear of a load only when the data changed, or when it is missing or fails.
 * One that joins after a load gets the kept data at once.
 */
public class RemoteWatchedFile {
    static final long CHECK_INTERVAL_MS = 10 * 60 * 1000;

    public interface Observer {
        /**
         * fresh is true when the data has just come from the server. Throws for data it cannot use.
         */
        void onWatchedFileLoaded(String name, byte[] data, boolean fresh) throws IOException;

        void onWatchedFileError(String name);

        void onWatchedFileMissing(String name);
    }

    final String name;
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private volatile byte[] data;
    private boolean loading;
    private TimerTask check;

    RemoteWatchedFile(String name) {
        this.name = name;
    }

    void addObserver(Observer observer) {
        observers.add(observer);
        byte[] loaded = data;
        if (loaded != null) {
            deliver(observer, loaded, false);
        }
        fetch();
        synchronized (this) {
            if (check == null) {
                check = new TimerTask() {
                    @Override
                    public void run() {
                        fetch();
                    }
                };
                FlipboardManager.instance.timer.schedule(check, CHECK_INTERVAL_MS, CHECK_INTERVAL_MS);
            }
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
        synchronized (this) {
            if (observers.isEmpty() && check != null) {
                check.cancel();
                check = null;
            }
        }
    }

    private synchronized void fetch() {
        if (loading) {
            return;
        }
        loading = true;
        final String url = FlipboardManager.instance.getServerBaseUrl() + "/v1/static/" + name;
        Flap.httpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                byte[] body = null;
                try {
                    Response response = NetworkManager.instance.okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                    code = response.code();
                    body = response.body().bytes();
                } catch (IOException e) {
                    code = -1;
                }
                synchronized (RemoteWatchedFile.this) {
                    loading = false;
                    if (code == 200) {
                        if (Arrays.equals(body, data)) {
                            return;
                        }
                        data = body;
                    }
                }
                for (Observer observer : observers) {
                    if (code == 200) {
                        deliver(observer, body, true);
                    } else if (code == 404) {
                        observer.onWatchedFileMissing(name);
                    } else {
                        observer.onWatchedFileError(name);
                    }
                }
            }
        });
    }

    private void deliver(Observer observer, byte[] bytes, boolean fresh) {
        try {
            observer.onWatchedFileLoaded(name, bytes, fresh);
        } catch (IOException e) {
            observer.onWatchedFileError(name);
        }
    }
}
