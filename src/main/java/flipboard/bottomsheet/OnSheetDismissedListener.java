package flipboard.bottomsheet;

/**
 * Told once the sheet has gone down and its view was removed.
 */
public interface OnSheetDismissedListener {
    void onDismissed(BottomSheet bottomSheet);
}
