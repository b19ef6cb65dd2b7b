package flipboard.activities;

import android.preference.PreferenceFragment;

import flipboard.model.SectionPageTemplate;

/**
 * The settings screen.
 */
public class FLPreferenceFragment extends PreferenceFragment {
    /** A page template the developer settings force on every section page, or null. */
    public static SectionPageTemplate forcedTemplate;

    /**
     * The preference key under which key is kept for the user with that uid.
     */
    public static String getUserKey(String key, String uid) {
        return key + "_" + uid;
    }
}
