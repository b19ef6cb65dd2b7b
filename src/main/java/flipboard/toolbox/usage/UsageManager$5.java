/*
 * Cache-retry mapping step that deflates the event maps read back from the cache file, keeping the
 * list paired with its compressed body.
 */
package flipboard.toolbox.usage;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

class UsageManager$5 implements Func1<List<HashMap>, Pair<List, byte[]>> {
    final UsageManager usageManager;

    UsageManager$5(UsageManager usageManager) {
        this.usageManager = usageManager;
    }

    @Override
    public Pair<List, byte[]> call(List<HashMap> objects) {
        return this.usageManager.deflate(objects);
    }
}
