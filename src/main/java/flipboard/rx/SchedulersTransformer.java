package flipboard.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Applies a scheduler from Schedulers and the Android main-thread scheduler to an observable.
 */
public class SchedulersTransformer<T> implements Observable.Transformer<T, T> {
    /**
     * Stateless, so one instance can be shared by many chains; the main-thread scheduler is
     * applied last.
     */
    @Override
    public Observable<T> call(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
