package flipboard.flipchat;

import flipboard.util.Log;

import rx.functions.Action1;

/**
 * Logs why a conversation could not be opened.
 */
final class Flipchat$18 implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        Log.main.error(throwable);
    }
}
