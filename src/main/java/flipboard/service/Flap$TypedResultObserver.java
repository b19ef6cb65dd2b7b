package flipboard.service;

/**
 * Receives the outcome of a Flap request, on the request's background thread: the server's
 * result, or its error message (null when none was given).
 */
public interface Flap$TypedResultObserver<T> {
    void notifySuccess(T result);

    void notifyFailure(String message);
}
