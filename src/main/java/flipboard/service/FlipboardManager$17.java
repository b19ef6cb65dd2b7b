package flipboard.service;

import flipboard.model.UserService;
import flipboard.toolbox.Observer;

/**
 * Relays the outcome of an account update to an observer as a FlipboardManager$UpdateAccountMessage,
 * with the manager as sender: the updated account on success (also stored with the user's
 * account), else the server's message (a String) or null.
 */
public class FlipboardManager$17 implements Flap$TypedResultObserver {
    final FlipboardManager manager;
    final Observer observer;

    public FlipboardManager$17(FlipboardManager manager, Observer observer) {
        this.manager = manager;
        this.observer = observer;
    }

    @Override
    public void notifySuccess(Object result) {
        UserService updated = (UserService) result;
        Account account = updated != null ? manager.user.getAccount(updated.service) : null;
        if (account != null) {
            account.userService = updated;
            account.scheduleSave();
        }
        observer.update(manager, FlipboardManager$UpdateAccountMessage.SUCCEEDED, result);
    }

    @Override
    public void notifyFailure(String message) {
        observer.update(manager, message != null ? FlipboardManager$UpdateAccountMessage.FAILED_WITH_MESSAGE : FlipboardManager$UpdateAccountMessage.FAILED, message);
    }
}
