/*
 * Adapts DebouncedBuffer.debouncedBuffer to a transformer for compose, batching items into lists
 * that close after one unit of the given TimeUnit without a new item.
 */
package flipboard.rx;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class DebouncedBuffer$Transformer<T> implements Observable.Transformer<T, List<T>> {
    private final int timespan = 1;
    private final TimeUnit timeUnit;

    public DebouncedBuffer$Transformer(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    @Override
    public Observable<List<T>> call(Observable<T> tObservable) {
        // timespan is always 1, so only timeUnit changes the window length.
        return DebouncedBuffer.debouncedBuffer(tObservable, timespan, timeUnit);
    }
}
