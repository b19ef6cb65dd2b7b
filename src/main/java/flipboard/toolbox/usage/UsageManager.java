/*
 * Collects usage events and uploads them in compressed batches, storing batches on disk when they
 * cannot be sent. Events from submit go onto a serialized subject whose buffer closes once the
 * stream has been quiet for GROUPING_TIME ms; each batch is deflated and passed to upload, which
 * posts it with the HTTP client or appends it to the cache file. networkBecameAvailable drains
 * that file on an io thread and sends it through the same deflate and upload steps. Subclasses
 * supply serialization and the product type, and may override the default getters whose values
 * Properties reads.
 */
package flipboard.toolbox.usage;

import android.content.Context;
import android.util.Pair;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.HttpUtil;
import flipboard.toolbox.JavaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public abstract class UsageManager {
	public static final int GROUPING_TIME = 1000;
	private boolean china;
	/**
	 * Running total of request plus response body bytes, added to from HTTP callbacks on other
	 * threads.
	 */
	public final AtomicLong bytesTransferred = new AtomicLong();
	private final File usageCacheFile;
	private final SerializedSubject<UsageEvent, UsageEvent> eventBus;

	private final OkHttpClient httpClient;

	private final Context context;

	private final int utcOffsetMinutes;

	public UsageManager(Context context, OkHttpClient httpClient) {
		this.context = context;
		this.httpClient = httpClient;

		this.china = false;
		final Calendar calendar = Calendar.getInstance();
		// Both offsets are in ms; for example UTC+5:30 without DST gives 19800000 ms, which
		// becomes 330 minutes. Computed once, so a later zone change is not picked up.
		int utcOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		this.utcOffsetMinutes = utcOffset / 1000 / 60;

		usageCacheFile = new File(context.getCacheDir(), "usage-events.json");

		eventBus = new SerializedSubject<UsageEvent, UsageEvent>(PublishSubject.create());
		// Events are collected into batches that close after a pause of GROUPING_TIME ms
		eventBus.buffer(eventBus.debounce(GROUPING_TIME, TimeUnit.MILLISECONDS)).map(new UsageManager$2(this))
				.subscribe(new UsageManager$1(this));
	}

	public abstract UsageEvent$ProductType getProductType();

	public abstract String serialize(Object o);

	public abstract void serialize(Object o, OutputStream outputStream);

	public abstract List<HashMap> readValues(InputStream inputStream);

	@SuppressWarnings("unchecked")
	Pair<List, byte[]> deflate(List events) {
		// The form field data= holds the URL-encoded JSON, and the whole string is deflated to
		// match the Content-Encoding header set in upload.
		String jsonEvents = "data=" + HttpUtil.urlEncode(serialize(events));

		byte[] output = HttpUtil.deflate(jsonEvents.getBytes());
		return new Pair<List, byte[]>(events, output);
	}

	public void submit(UsageEvent usageEvent) {
		eventBus.onNext(usageEvent);
	}

	@SuppressWarnings("unchecked")
	void upload(final List events, final byte[] content) {
		// An empty batch, such as a drain of a missing cache file, sends nothing.
		if (events.isEmpty()) {
			return;
		}
		if (isNetworkAvailable()) {
			Request request = new Request.Builder().url(getUsageUrl())
					.header("Content-Encoding", "deflate")
					.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), content)).build();
			httpClient.newCall(request).enqueue(new UsageManager$3(this, events));
		} else {
			addToCache(events);
		}
	}

	/**
	 * Synchronized with getAndEmptyCache so appends and drains cannot interleave; each call writes
	 * its events followed by one newline.
	 */
	public synchronized void addToCache(List events) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(usageCacheFile, true);
			for (Object event : events) {
				serialize(event, fos);
			}
			fos.write('\n');
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			JavaUtil.closeQuietly(fos);
		}
	}

	synchronized List<HashMap> getAndEmptyCache() {
		List<HashMap> usageEvents = new ArrayList<>();
		if (usageCacheFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(usageCacheFile);
				// The file is deleted only after readValues returns, so a read that throws leaves
				// it in place for the next drain.
				usageEvents = readValues(fis);

				// Blank the cache
				usageCacheFile.delete();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				JavaUtil.closeQuietly(fis);
			}
		}
		return usageEvents;
	}

	/**
	 * Default is true, so upload caches only when a subclass overrides this or the request fails.
	 */
	protected boolean isNetworkAvailable() {
		return true;
	}

	public void networkBecameAvailable() {
		if (!isNetworkAvailable()) {
			return;
		}
		// The null value only triggers the chain; subscribeOn(io) keeps the file read and deflate
		// off the caller's thread.
		Observable.just((Object) null).subscribeOn(Schedulers.io())
				.map(new UsageManager$6(this))
				.map(new UsageManager$5(this))
				.subscribe(new UsageManager$4(this));
	}

	/**
	 * This getter and the ones below give Properties defaults of null or 0 unless a subclass
	 * overrides them.
	 */
	public String getUDID() {
		return null;
	}

	public String getSessionId() {
		return null;
	}

	public int getUserId() {
		return 0;
	}

	public int getUtcOffsetMinutes() {
		return utcOffsetMinutes;
	}

	public String getVersion() {
		return AndroidUtil.getAppVersion(context);
	}

	public String getAppMode() {
		return null;
	}

	public String getActivatedVersion() {
		return null;
	}

	public String getRunningExperiments() {
		return null;
	}

	public boolean isChina() {
		return china;
	}

	public void setChina(boolean china) {
		this.china = china;
	}

	public String getContentGuideEdition() {
		return null;
	}

	public String getUsageUrl() {
		return null;
	}

	public String getNetworkOperatorName() {
		return null;
	}

	public String getNetwork() {
		return null;
	}
}
