/*
 * Turns the chat client's change listener into an Observable. Each subscription registers its own
 * listener, emits the reported changes one at a time, and unregisters when unsubscribed. The
 * stream never completes or errors by itself.
 */
package flipboard.flipchat;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.listeners.LayerChangeEventListener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Emits every change the chat client reports, while subscribed.
 */
final class Flipchat$6 implements Observable.OnSubscribe<LayerChange> {
    @Override
    public void call(final Subscriber<? super LayerChange> subscriber) {
        // The client has to exist before a listener can be registered on it.
        Flipchat.initClient();
        final LayerChangeEventListener listener = new LayerChangeEventListener() {
            @Override
            public void onEventMainThread(LayerChangeEvent event) {
                // One event can carry several changes, and each is emitted separately from within
                // the callback.
                for (LayerChange change : event.getChanges()) {
                    subscriber.onNext(change);
                }
            }
        };
        Flipchat.client.registerEventListener(listener);
        // Without this, the listener would stay registered and keep emitting after unsubscription.
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                Flipchat.client.unregisterEventListener(listener);
            }
        }));
    }
}
