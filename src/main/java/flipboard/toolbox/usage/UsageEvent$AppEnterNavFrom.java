package flipboard.toolbox.usage;

/**
 * Where the app was entered from, in the lower-case style of usage values.
 */
public enum UsageEvent$AppEnterNavFrom {
        system_settings
    }
