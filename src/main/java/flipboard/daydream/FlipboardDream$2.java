package flipboard.daydream;

import flipboard.activities.FlipboardDreamSettings;
import flipboard.activities.FlipboardDreamSettings$UpdateType;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;

import java.util.TimerTask;

/**
 * The screensaver's fetch: when the "daydream_fetch_items" setting allows it on this network, the
 * home section, whose cover the page shows, reloads its items; then the next fetch is scheduled.
 */
class FlipboardDream$2 extends TimerTask {
    final FlipboardDream dream;

    FlipboardDream$2(FlipboardDream flipboardDream) {
        super();
        this.dream = flipboardDream;
    }

    @Override
    public void run() {
        FlipboardDreamSettings$UpdateType updateType = FlipboardDreamSettings.loadUpdateType();
        if (updateType == FlipboardDreamSettings$UpdateType.ALWAYS
                || updateType == FlipboardDreamSettings$UpdateType.WIFI_ONLY && NetworkManager.instance.isWifi()) {
            FlipboardDream.log.info("fetching new items");
            FlipboardManager.instance.user.homeSection.update(null);
        }
        dream.fetchTask = dream.createFetchTask();
        FlipboardManager.instance.timer.schedule(dream.fetchTask, dream.fetchIntervalMs);
    }
}
