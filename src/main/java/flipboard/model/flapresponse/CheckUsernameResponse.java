package flipboard.model.flapresponse;

/**
 * Whether a user name is still free.
 */
public class CheckUsernameResponse {
    public boolean success;
    public boolean available;
}
