/*
 * Groups a stream's items into lists, closing each list once the stream has been quiet for the
 * given span.
 */
package flipboard.rx;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.OperatorPublish;

public class DebouncedBuffer {
    public static <T> Observable<List<T>> debouncedBuffer(Observable<T> observable, final int timespan, final TimeUnit timeUnit) {
        // Publishing lets buffer and its debounce boundary share one subscription to the source
        // instead of subscribing to it twice.
        return OperatorPublish.create(observable, new Func1<Observable<T>, Observable<List<T>>>() {
            @Override
            public Observable<List<T>> call(Observable<T> t) {
                return t.buffer(t.debounce(timespan, timeUnit));
            }
        });
    }
}
