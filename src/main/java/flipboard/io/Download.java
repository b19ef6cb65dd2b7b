package flipboard.io;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.service.FlipboardManager;
import flipboard.toolbox.Observable;

import java.io.IOException;
import java.util.TimerTask;

/**
 * One URL being fetched. Its observers hear Download$Status.Ready with the Download$Data once it
 * has arrived, or Failed.
 */
public class Download extends Observable {
    public final String url;
    private volatile Download$Status status = Download$Status.Loading;
    private volatile Download$Data data;

    Download(String url) {
        this.url = url;
    }

    /**
     * Adds the observer; one added after the end is told the outcome at once. One still waiting
     * after its timeout is removed and told Failed.
     */
    public void addObserver(final Download$Observer observer) {
        super.addObserver(observer);
        if (status != Download$Status.Loading) {
            observer.update(this, status, data);
            return;
        }
        FlipboardManager.instance.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (status == Download$Status.Loading) {
                    removeObserver(observer);
                    observer.update(Download.this, Download$Status.Failed, null);
                }
            }
        }, observer.timeoutMs);
    }

    void fetch() {
        Download$Data fetched = null;
        try {
            Response response = NetworkManager.instance.okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful()) {
                fetched = new Download$Data(response.body().bytes());
            }
        } catch (IOException e) {
            fetched = null;
        }
        data = fetched;
        status = fetched != null ? Download$Status.Ready : Download$Status.Failed;
        notifyObservers(status, data);
    }
}
