package flipboard.service;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.NetworkManager;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.ConfigService;
import flipboard.model.ConfigServices;
import flipboard.model.FeedItem;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$AppEnterNavFrom;
import flipboard.usage.FlipboardUsageManager;
import flipboard.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's service hub, made by the application at start: preferences, device ids, the user,
 * the server configuration, and running work on the main thread or in the background.
 */
public class FlipboardManager {
    public static FlipboardManager instance;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Delivers callback-style results on the main thread. */
    public static final Executor callbackExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    private final FlipboardApplication application;
    public final SharedPreferences prefs;
    public final SharedPreferences sharedPreferences;
    /** Ids of this device and of this install, made once and kept in the preferences. */
    public final String udid;
    public final String tuuid;
    /** Verbose request logging and the server's test features. */
    public boolean flipsterEnabled;
    public boolean developerMode;
    /** Optional menus of the action bars and toolbars. */
    public boolean mainMenuEnabled;
    public boolean fontSizeMenuEnabled;
    public boolean toolbarMenuEnabled;
    public boolean toolbarMenuItemEnabled;
    /** Whether item menus offer the developer's debug entry. */
    public boolean showDebugMenu;
    /** Whether conversations with friends are on when the user has not set pref_key_enable_conversations. */
    public boolean enableConversationsDefault = true;
    /** Typeface of toolbar titles. */
    public Typeface defaultTypeface = Typeface.DEFAULT;
    /** Whether the wifi-only setting says "Wi-Fi" (this build) rather than "WLAN". */
    public static boolean useWifiOnlyLabel = true;
    /** Where the app was last entered from, for the usage events. */
    public UsageEvent$AppEnterNavFrom appEnterNavFrom;
    public final Timer timer = new Timer("manager", true);
    /** A refresh scheduled on the timer, or null. */
    public TimerTask pendingRefresh;
    private final ExecutorService background = Executors.newCachedThreadPool();
    final SQLiteDatabase database;
    private final Flap flap = new Flap(this);
    public User user;
    /** Hides the items the user has muted. */
    public final ContentFilter contentFilter = new ContentFilter();

    private final Map<String, RemoteWatchedFile> watchedFiles = new HashMap<>();
    private volatile ConfigSetting config = new ConfigSetting();
    private volatile List<ConfigService> configServices = Collections.emptyList();
    private Section currentSection;
    private FeedItem currentItem;

    public FlipboardManager(FlipboardApplication application) {
        instance = this;
        this.application = application;
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        sharedPreferences = prefs;
        udid = storedId("udid");
        tuuid = storedId("tuuid");
        flipsterEnabled = prefs.getBoolean("flipster", false);
        developerMode = prefs.getBoolean("developer_mode", false);
        mainMenuEnabled = prefs.getBoolean("main_menu", false);
        fontSizeMenuEnabled = prefs.getBoolean("font_size_menu", false);
        toolbarMenuEnabled = prefs.getBoolean("toolbar_menu", false);
        toolbarMenuItemEnabled = prefs.getBoolean("toolbar_menu_item", false);
        showDebugMenu = prefs.getBoolean("debug_menu", false);
        new NetworkManager(application);
        UsageEvent.sharedUsageManager = new FlipboardUsageManager(application);
        database = new DatabaseHandler.Helper(application).getWritableDatabase();
        user = new User(prefs.getString("uid", "0"));
        user.loadAccounts();
    }

    private String storedId(String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    /**
     * The app's version name, or its version code when the package names none.
     */
    public String getVersion() {
        String version = AndroidUtil.getAppVersion(application);
        if (version == null) {
            try {
                version = String.valueOf(application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return version;
    }

    public String getDevice() {
        return (application.isTablet ? "tablet" : "phone") + "-android-" + Build.VERSION.RELEASE;
    }

    /**
     * The server's language value: the language, or for Chinese the locale, whose script differs
     * by region.
     */
    public static String getLanguage(String language, String locale) {
        return "zh".equals(language) ? locale : language;
    }

    /**
     * The public URL of a shortened section or link; the server may answer with just its id.
     */
    public static String toShareUrl(String shortened) {
        if (shortened == null || shortened.startsWith("http")) {
            return shortened;
        }
        return instance.getServerBaseUrl() + "/s/" + shortened;
    }

    public static boolean isFlipDisabled() {
        return instance.getConfig().DisableFlip;
    }

    public static boolean isLinkShareHidden() {
        return instance.getConfig().HideLinkShare;
    }

    public boolean isSocialCardDisabled() {
        return getConfig().DisableSocialCard;
    }

    public static boolean usesDefaultMenuTitles() {
        return instance.getConfig().UseDefaultMenuTitles;
    }

    public static String getAppDownloadUrl() {
        String url = instance.getConfig().AppDownloadURL;
        return url != null ? url : instance.getServerBaseUrl();
    }

    public Flap getFlap() {
        return flap;
    }

    /** Account updates sent and neither answered nor cancelled yet. */
    final AtomicInteger accountUpdates = new AtomicInteger();

    /**
     * Whether an account update is still on its way to the server.
     */
    public boolean isBusy() {
        return accountUpdates.get() > 0;
    }

    /**
     * The server's base URL, from the server_baseurl preference.
     */
    public String getServerBaseUrl() {
        return sharedPreferences.getString("server_baseurl", "https://api.example");
    }

    /**
     * The absolute form of a URL; a relative one is on the server.
     */
    public String resolveUrl(String url) {
        if (url.contains("://")) {
            return url;
        }
        return getServerBaseUrl() + (url.startsWith("/") ? "" : "/") + url;
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postOnUiThread(Runnable runnable) {
        post(runnable);
    }

    public void postOnMainThread(Runnable runnable) {
        post(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        post(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        post(runnable);
    }

    public void runOnUiThread(Runnable runnable) {
        post(runnable);
    }

    /**
     * Runs on the main thread once the frame being laid out now has been drawn: the drawing is
     * already queued on the main thread, so this comes after it.
     */
    public void runOnUIThreadAfterRender(String tag, Runnable runnable) {
        post(runnable);
    }

    /**
     * Cancels the task if it is scheduled.
     */
    public void cancel(TimerTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    public void runInBackground(String tag, Runnable runnable) {
        background.execute(runnable);
    }

    /**
     * The server's app configuration (config.json); the defaults until it has loaded.
     */
    public ConfigSetting getConfig() {
        watchConfigFiles();
        return config;
    }

    public ConfigSetting getAppConfig() {
        return getConfig();
    }

    /**
     * The configuration of a service from services.json; a plain one with just the id while the
     * file has not loaded or does not list it.
     */
    public ConfigService getConfigService(String id) {
        watchConfigFiles();
        for (ConfigService service : configServices) {
            if (service.id.equals(id)) {
                return service;
            }
        }
        ConfigService service = new ConfigService();
        service.id = id;
        return service;
    }

    private boolean watchingConfig;

    /**
     * Starts loading config.json and services.json, on first need only.
     */
    private void watchConfigFiles() {
        synchronized (watchedFiles) {
            if (watchingConfig) {
                return;
            }
            watchingConfig = true;
        }
        RemoteWatchedFile.Observer observer = new RemoteWatchedFile.Observer() {
            @Override
            public void onWatchedFileLoaded(String name, byte[] data, boolean fresh) throws IOException {
                if (name.equals("config.json")) {
                    ConfigSetting loaded = JsonSerializationWrapper.deserialize(data, ConfigSetting.class);
                    if (loaded == null) {
                        throw new IOException("Bad data in " + name);
                    }
                    config = loaded;
                } else {
                    ConfigServices loaded = JsonSerializationWrapper.deserialize(data, ConfigServices.class);
                    if (loaded == null || loaded.services == null) {
                        throw new IOException("Bad data in " + name);
                    }
                    configServices = loaded.services;
                }
            }

            @Override
            public void onWatchedFileError(String name) {
                Log.main.warning("could not load %s", name);
            }

            @Override
            public void onWatchedFileMissing(String name) {
                Log.main.warning("server has no %s", name);
            }
        };
        getWatchedFile("config.json", observer);
        getWatchedFile("services.json", observer);
    }

    /**
     * Watches a server file: the observer hears of each load (at once if already loaded).
     */
    public RemoteWatchedFile getWatchedFile(String name, RemoteWatchedFile.Observer observer) {
        RemoteWatchedFile file;
        synchronized (watchedFiles) {
            file = watchedFiles.get(name);
            if (file == null) {
                file = new RemoteWatchedFile(name);
                watchedFiles.put(name, file);
            }
        }
        file.addObserver(observer);
        return file;
    }

    /**
     * Records the item being viewed. The item left (replaced or cleared) counts as read: it is
     * marked so and the server is told.
     */
    public synchronized void setCurrentItem(Section section, FeedItem item) {
        FeedItem previous = currentItem;
        Section previousSection = currentSection;
        currentSection = section;
        currentItem = item;
        if (previous != null && previous != item && !previous.isRead) {
            previous.isRead = true;
            new Flap$ReadRequest(flap, user).send(previousSection != null ? previousSection.meta.remoteid : null, Collections.singletonList(previous), null);
        }
    }

    /**
     * The accounts the signed-in user has linked, one per service.
     */
    public Collection<Account> getAccounts() {
        return user.getAccounts();
    }

    public void signOutOfService(String serviceId) {
        user.removeAccount(serviceId);
    }

    /**
     * Signs out of the app itself: every account of the user is unlinked and the app goes on
     * with no user signed in.
     */
    public void signOutOfFlipboard(FlipboardActivity activity) {
        for (Account account : user.getAccounts()) {
            user.removeAccount(account.getService());
        }
        prefs.edit().remove("uid").apply();
        user = new User("0");
    }

    public boolean isSignOutDisabled() {
        return getConfig().DisableSignOut;
    }

    /**
     * Whether the server's configuration locks the settings, so they cannot be changed.
     */
    public boolean isSettingsLocked() {
        return getConfig().LockSettings;
    }

    /**
     * The services of services.json that this app offers, leaving out those disabled on Android.
     */
    public static List<ConfigService> filterServices(List<ConfigService> services) {
        List<ConfigService> usable = new ArrayList<>(services.size());
        for (ConfigService service : services) {
            if (!service.disabledOnAndroid) {
                usable.add(service);
            }
        }
        return usable;
    }
}
