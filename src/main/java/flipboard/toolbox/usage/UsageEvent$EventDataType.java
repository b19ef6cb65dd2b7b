package flipboard.toolbox.usage;

/**
 * Values of the type key of a flip event: the visibility of the magazine flipped into.
 */
public enum UsageEvent$EventDataType {
        public_mag, private_mag
    }
