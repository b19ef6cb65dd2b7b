package flipboard.activities;

/**
 * The item screen that keeps its state when the device turns: its manifest entry handles the
 * orientation change itself.
 */
public class DetailActivityStayOnRotation extends DetailActivity {
}
