/*
 * Event-bus mapping step that turns a batch of UsageEvents into the batch paired with its deflated
 * request body.
 */
package flipboard.toolbox.usage;

import android.util.Pair;

import java.util.List;

import rx.functions.Func1;

class UsageManager$2 implements Func1<List<UsageEvent>, Pair<List, byte[]>> {
    final UsageManager usageManager;

    UsageManager$2(UsageManager usageManager) {
        this.usageManager = usageManager;
    }

    @Override
    public Pair<List, byte[]> call(List<UsageEvent> usageEvents) {
        return this.usageManager.deflate(usageEvents);
    }
}
