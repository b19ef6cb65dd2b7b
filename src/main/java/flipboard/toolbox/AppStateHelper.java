/*
 * Counts started activities through the activity lifecycle callbacks and reports the app as in the
 * foreground while the count is above zero; the other callbacks do nothing.
 */
package flipboard.toolbox;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether one of the app's activities is on screen. The application registers the single
 * instance for the activity lifecycle callbacks.
 */
public class AppStateHelper implements Application.ActivityLifecycleCallbacks {
    private static final AppStateHelper instance = new AppStateHelper();
    /**
     * Read and written only inside synchronized methods.
     */
    private int startedActivities;

    public static AppStateHelper getInstance() {
        return instance;
    }

    public synchronized boolean isAppInForeground() {
        return startedActivities > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching start, e.g. for an activity started before
        // registration, cannot make the count negative.
        startedActivities = Math.max(0, startedActivities - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
