package flipboard.bottomsheet;

/**
 * Where the sheet of a BottomSheet is: gone, being added, showing its top part, or fully up.
 */
public enum BottomSheet$State {
    HIDDEN, PREPARING, PEEKED, EXPANDED
}
