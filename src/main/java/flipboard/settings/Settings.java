/*
 * Gives each settings class its own private SharedPreferences file, named from its lowercased
 * simple name, e.g. Facebook.class gives settings_facebook.
 */
package flipboard.settings;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.app.FlipboardApplication;

import java.util.Locale;

/**
 * One preferences file per settings class, e.g. Facebook's.
 */
public final class Settings {
    private Settings() {
    }

    public static SharedPreferences getPrefsFor(Class<?> settingsClass) {
        // Locale.ROOT keeps the file name independent of the device language.
        return FlipboardApplication.instance.getSharedPreferences("settings_" + settingsClass.getSimpleName().toLowerCase(Locale.ROOT), Context.MODE_PRIVATE);
    }
}
