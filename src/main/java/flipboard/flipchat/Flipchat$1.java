package flipboard.flipchat;

import rx.functions.Func1;

/**
 * Only messages from someone else become notifications.
 */
final class Flipchat$1 implements Func1<Notification, Boolean> {
    @Override
    public Boolean call(Notification notification) {
        return !FLParticipant.me().equals(notification.message.sender);
    }
}
