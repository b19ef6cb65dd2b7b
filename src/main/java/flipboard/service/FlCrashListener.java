package flipboard.service;

import android.os.Build;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Describes the app's state in the crash reports it saves.
 */
public class FlCrashListener extends CrashManagerListener {

    @Override
    public String getDescription() {
        return describeCrash();
    }

    /**
     * The app version, the device and the user id.
     */
    public String describeCrash() {
        FlipboardManager manager = FlipboardManager.instance;
        StringBuilder description = new StringBuilder();
        description.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        if (manager != null) {
            description.append("version: ").append(manager.getVersion()).append('\n');
            if (manager.user != null) {
                description.append("uid: ").append(manager.user.uid).append('\n');
            }
        }
        return description.toString();
    }
}
