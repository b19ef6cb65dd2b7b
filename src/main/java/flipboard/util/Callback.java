package flipboard.util;

/**
 * Takes one value at a time, e.g. each child view of a group.
 */
public interface Callback<T> {
    void accept(T value);
}
