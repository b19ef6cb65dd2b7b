/*
 * Callback that receives the sheet's new state each time the state changes.
 */
package flipboard.bottomsheet;

public interface BottomSheet$OnSheetStateChangeListener {
    void onSheetStateChanged(BottomSheet$State state);
}
