/*
 * First step of the cache-retry pipeline: ignores its trigger value and returns the events drained
 * from the cache file.
 */
package flipboard.toolbox.usage;

import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

class UsageManager$6 implements Func1<java.lang.Object, List<HashMap>> {
    final UsageManager usageManager;

    UsageManager$6(UsageManager usageManager) {
        this.usageManager = usageManager;
    }

    @Override
    public List<HashMap> call(java.lang.Object anything) {
        return this.usageManager.getAndEmptyCache();
    }
}
