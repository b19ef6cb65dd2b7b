package flipboard.service;

/**
 * Keeps count of the user's actions that the app's hints teach (e.g. "likeButtonTapped"), so a
 * hint can stop once the user knows the action.
 */
public class HintManager {
    public static final HintManager instance = new HintManager();

    /**
     * Counts one more occurrence of the event, kept in the preferences.
     */
    public void onEvent(String event) {
        String key = "hint_event_" + event;
        FlipboardManager.instance.prefs.edit().putInt(key, FlipboardManager.instance.prefs.getInt(key, 0) + 1).apply();
    }
}
