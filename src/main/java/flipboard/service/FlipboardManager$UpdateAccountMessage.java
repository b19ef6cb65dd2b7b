package flipboard.service;

/**
 * Outcome of an account update sent to its observer; FAILED_WITH_MESSAGE carries the server text.
 */
public enum FlipboardManager$UpdateAccountMessage {
    SUCCEEDED,
    FAILED_WITH_MESSAGE,
    FAILED
}
