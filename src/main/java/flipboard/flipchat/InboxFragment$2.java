/*
 * Error handler for the inbox's subscription to conversation changes.
 */
package flipboard.flipchat;

import flipboard.util.Log;

import rx.functions.Action1;

/**
 * Logs why the conversations stopped coming.
 */
final class InboxFragment$2 implements Action1<Throwable> {
    final InboxFragment fragment;

    InboxFragment$2(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        // Only logs; the list keeps the conversations it already shows.
        Log.main.error(throwable);
    }
}
