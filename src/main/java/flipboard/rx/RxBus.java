package flipboard.rx;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus<T> {
    /**
     * PublishSubject gives each subscriber only the events posted after it subscribed.
     */
    public final Subject<T, T> subject = PublishSubject.<T>create();

    public final void post(T event) {
        // The event is dropped without notice when the subject has no observers.
        if (subject.hasObservers()) {
            subject.onNext(event);
        }
    }
}
