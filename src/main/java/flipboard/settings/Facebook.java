package flipboard.settings;

/**
 * The settings of the "facebook" account, kept in Settings.getPrefsFor(Facebook.class) under the
 * names of these fields.
 */
public final class Facebook {
    /** Whether the items the user likes are also shared there; asked once, on a like. */
    public static boolean implicit_share_facebook;

    private Facebook() {
    }
}
