package flipboard.toolbox.usage;

import android.os.Build;

import java.util.Locale;

public class Properties {

	/** Unique device id */
	public String unique_id;

	/** Session id */
	public String session_id;

	/** User id */
	public int uid;

	/** Time of event in milliseconds since the epoch */
	public long time;

	/** Number of minutes offset from UTC time */
	public int time_offset;

	/** App version */
	public String app_version;

	/** Android */
	public String os;

	/** OS version and SDK level */
	public String os_version;

	/** Manufacturer name */
	public String device_model;

	/** Model name */
	public String device_version;

	/** App mode */
	public String appmode;

	/** User's locale */
	public String locale;

	/** User's language */
	public String lang;

	/** Activated version of an OEM preload */
	public String oem_preload;

	/** Running A/B tests */
	public String ab_tests;

	/** Variant e.g. china users */
	public String variant;

	/** User's content guide */
	public String user_content_guide;

	/** Network operator name */
	public String carrier;

	/** Network type */
	public String network;

	/**
	 * Snapshot of device and session state at the moment the event is built, not when it is
	 * uploaded.
	 */
	public Properties(UsageManager usageManager) {
		this.unique_id = usageManager.getUDID();
		this.session_id = usageManager.getSessionId();
		this.uid = usageManager.getUserId();
		// Construction time, so batching and caching delays do not change the reported time.
		this.time = System.currentTimeMillis();
		// Fixed when the manager was built, so later zone or DST changes are not reflected.
		this.time_offset = usageManager.getUtcOffsetMinutes();
		this.app_version = usageManager.getVersion();
		this.os = "android";
		// For example, release "6.0" at SDK level 23 gives "6.0/23".
		this.os_version = Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT;
		// device_model takes the manufacturer and device_version the model, as the field docs
		// state.
		this.device_model = Build.MANUFACTURER;
		this.device_version = Build.MODEL;
		this.appmode = usageManager.getAppMode();
		Locale defaultLocale = Locale.getDefault();
		// For example, "en_US" here, with lang set to "en".
		this.locale = defaultLocale.toString();
		this.lang = defaultLocale.getLanguage();
		this.oem_preload = usageManager.getActivatedVersion();
		this.ab_tests = usageManager.getRunningExperiments();
		if (usageManager.isChina()) {
			this.variant = "china";
		} else {
			// Non-China users get null, which stands for no variant.
			this.variant = null;
		}
		this.user_content_guide = usageManager.getContentGuideEdition();
		this.carrier = usageManager.getNetworkOperatorName();
		this.network = usageManager.getNetwork();
	}

}
