package flipboard.toolbox.rx;

import rx.functions.Func1;

/**
 * Wraps a function so that each distinct key calls it at most once (see Memoizer$1).
 */
public final class Memoizer {
    @SuppressWarnings("unchecked")
    public static <T, R> Func1<T, R> memoize(Func1<T, R> function) {
        return new Memoizer$1(function);
    }
}
