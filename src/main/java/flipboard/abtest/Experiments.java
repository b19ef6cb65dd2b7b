package flipboard.abtest;

/**
 * The A/B tests the app takes part in.
 */
public class Experiments {
    /**
     * The colour resource of the accent-colour test, whose item bars use accent icons and a
     * coloured topic divider; 0 while the test is off.
     */
    public static int accentColorRes;
}
