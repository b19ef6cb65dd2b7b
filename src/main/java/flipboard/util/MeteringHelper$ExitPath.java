package flipboard.util;

/**
 * How the user left a metering card.
 */
public enum MeteringHelper$ExitPath {
    signIn, subscribe
}
