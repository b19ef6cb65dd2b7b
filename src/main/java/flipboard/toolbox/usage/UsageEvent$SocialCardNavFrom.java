package flipboard.toolbox.usage;

/**
 * Origins of a social card visit, in the lower-case style of usage values.
 */
public enum UsageEvent$SocialCardNavFrom {
        layout_button
    }
