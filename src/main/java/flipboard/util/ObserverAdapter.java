package flipboard.util;

import rx.Observer;

/**
 * An rx Observer to extend for only the calls of interest: each value goes to onObserved, and
 * errors are logged rather than thrown.
 */
public class ObserverAdapter<T> implements Observer<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.main.warning("%s", e);
    }

    @Override
    public void onNext(T t) {
        onObserved(t);
    }

    public void onObserved(T t) {
    }
}
