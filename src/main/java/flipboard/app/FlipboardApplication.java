package flipboard.app;

import android.app.Application;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import flipboard.service.FlipboardManager;
import flipboard.toolbox.AppStateHelper;

/**
 * The application: the app-wide Context and the device class. It starts the manager.
 */
public class FlipboardApplication extends Application {
    public static FlipboardApplication instance;

    /** Screens at least 600dp wide on their short side. */
    public boolean isTablet;
    /** Tablets shrink the action bar to its buttons. */
    public boolean wrapActionBarWidth;
    /** Phones open an item tile straight in the detail screen. */
    public boolean useDetailActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        wrapActionBarWidth = isTablet;
        useDetailActivity = !isTablet;
        registerActivityLifecycleCallbacks(AppStateHelper.getInstance());
        new FlipboardManager(this);
    }

    public boolean isPhone() {
        return !isTablet;
    }

    /**
     * The screen diagonal in inches.
     */
    public double getScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * True for right-to-left layouts, whose toolbars put their extras at the end.
     */
    public boolean prefersEndGravity() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
