/*
 * Runs a screensaver (daydream) that shows the cover page and schedules a feed fetch while
 * dreaming. On attach it inflates the cover page, hides its top bar and wires the tap target.
 * onDreamingStarted resumes networking and schedules a new fetch task once, after the configured
 * interval, on the shared manager timer. onDreamingStopped cancels that task and pauses networking
 * unless the app is in the foreground. The fetchTask field links the two callbacks, so a stop
 * relies on an earlier start.
 */
package flipboard.daydream;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.dreams.DreamService;
import android.text.format.DateUtils;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.toc.CoverPage;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.AppStateHelper;
import flipboard.util.Log;

import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class FlipboardDream extends DreamService {
	public static Log log = Log.getLog("daydream");
	TimerTask fetchTask;
	long fetchIntervalMs;

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Interactive mode lets touches reach the cover page's tap target instead of ending the
		// dream.
		setInteractive(true);
		final CoverPage coverPage = (CoverPage) View.inflate(this, R.layout.daydream_cover_page, null);
		coverPage.prepare();
		coverPage.show(true, 0);
		setContentView(coverPage);
		// findViewById can only see the cover page's children after setContentView, so these
		// lookups must stay after it.
		findViewById(R.id.cover_page_top_bar).setVisibility(View.GONE);
		findViewById(R.id.cover_page_tap_target).setOnClickListener(new FlipboardDream$1(this, coverPage));
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onDreamingStarted() {
		super.onDreamingStarted();
		NetworkManager.instance.resume();

		fetchTask = createFetchTask();
		// The config value is in seconds and is multiplied up to milliseconds, e.g. 300 becomes
		// 300 × 1000 = 300000 ms.
		fetchIntervalMs = FlipboardManager.instance.getConfig().DaydreamFeedFetchInterval * DateUtils.SECOND_IN_MILLIS;
		FlipboardManager.instance.timer.schedule(fetchTask, fetchIntervalMs);
	}

	final TimerTask createFetchTask() {
		return new FlipboardDream$2(this);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onDreamingStopped() {
		super.onDreamingStopped();
		if (!AppStateHelper.getInstance().isAppInForeground()) {
			// Keep the network running while the app itself is in the foreground
			NetworkManager.instance.pause();
		}
		// A cancelled TimerTask can never be scheduled again, which is why onDreamingStarted
		// builds a fresh one each time.
		fetchTask.cancel();
	}
}
