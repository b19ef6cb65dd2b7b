/*
 * Final subscriber of the event-bus pipeline: passes each batch and its deflated body to upload.
 */
package flipboard.toolbox.usage;

import android.util.Pair;

import java.util.List;

import rx.functions.Action1;

class UsageManager$1 implements Action1<Pair<List, byte[]>> {
	final UsageManager usageManager;

	UsageManager$1(UsageManager usageManager) {
		this.usageManager = usageManager;
	}

	@Override
	public void call(Pair<List, byte[]> pair) {
		this.usageManager.upload(pair.first, pair.second);
	}
}
