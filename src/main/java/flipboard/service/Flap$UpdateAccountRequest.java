/*
 * Posts the user's new name, screenname, description and imageUrl to updateAccount and decodes the
 * answer as a UserService. While the request is pending, flap.manager.accountUpdates counts it,
 * and finish lowers the count when the request succeeds, fails or is cancelled.
 */
package flipboard.service;

import flipboard.model.UserService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Changes the user's name, username, bio and picture; the result is the updated account.
 */
public class Flap$UpdateAccountRequest extends Flap$FlapRequest {
    public Flap$TypedResultObserver observer;
    public String name;
    public String imageUrl;
    public String description;
    public String screenname;

    public Flap$UpdateAccountRequest(FlipboardManager manager, User user) {
        super(manager.getFlap(), user);
    }

    /**
     * Ensures that finish lowers accountUpdates only once, even when cancel and a result race on
     * different threads.
     */
    private final AtomicBoolean finished = new AtomicBoolean();

    /**
     * Sends the update; the manager is busy until it is answered or cancelled.
     */
    public void submit() {
        // Captured at submit, so setting observer afterwards does not redirect this request's
        // outcome; fields are likewise read only at submit.
        final Flap$TypedResultObserver target = observer;
        flap.manager.accountUpdates.incrementAndGet();
        enqueue("/v1/flipboard/updateAccount/{uid}", true, UserService.class, new Flap$TypedResultObserver() {
            @Override
            public void notifySuccess(Object result) {
                // Finishing before notifying means the count is already lowered when the caller's
                // observer runs.
                finish();
                if (target != null) {
                    target.notifySuccess(result);
                }
            }

            @Override
            public void notifyFailure(String message) {
                finish();
                if (target != null) {
                    target.notifyFailure(message);
                }
            }
        }, "name", name, "screenname", screenname, "description", description, "imageUrl", imageUrl);
    }

    @Override
    public void cancel() {
        super.cancel();
        finish();
    }

    private void finish() {
        if (!finished.getAndSet(true)) {
            flap.manager.accountUpdates.decrementAndGet();
        }
    }
}
