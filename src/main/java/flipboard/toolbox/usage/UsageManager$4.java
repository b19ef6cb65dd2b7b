/*
 * Final subscriber of the cache-retry pipeline: hands each drained batch and its deflated body to
 * upload.
 */
package flipboard.toolbox.usage;

import android.util.Pair;

import java.util.List;

import rx.functions.Action1;

class UsageManager$4 implements Action1<Pair<List, byte[]>> {
    final UsageManager usageManager;

    UsageManager$4(UsageManager usageManager) {
        this.usageManager = usageManager;
    }

    @Override
    public void call(Pair<List, byte[]> pair) {
        this.usageManager.upload(pair.first, pair.second);
    }
}
