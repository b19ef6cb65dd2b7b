package flipboard.io;

import flipboard.service.FlipboardManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches URLs in the background, one Download per URL while it is kept.
 */
public class DownloadManager {
    public static final DownloadManager instance = new DownloadManager();

    private final Map<String, Download> downloads = new HashMap<>();

    /**
     * The download of url, started now unless one is already there. With keep, later calls for the
     * same URL get the same download; with refetch, a kept one is fetched again.
     */
    public synchronized Download download(String url, boolean keep, boolean refetch) {
        Download download = downloads.get(url);
        if (download != null && !refetch) {
            return download;
        }
        final Download started = new Download(url);
        if (keep) {
            downloads.put(url, started);
        }
        FlipboardManager.instance.runInBackground("download", new Runnable() {
            @Override
            public void run() {
                started.fetch();
            }
        });
        return started;
    }
}
