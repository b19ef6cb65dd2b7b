package flipboard.activities;

/**
 * Asked first when the user presses back in a FlipboardActivity.
 */
public interface FlipboardActivity$OnBackPressedListener {
    /**
     * @return true when the press was handled here and goes no further
     */
    boolean onBackPressed();
}
