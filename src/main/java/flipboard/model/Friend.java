package flipboard.model;

/**
 * A user the current user can start a conversation with.
 */
public class Friend {
    public long id;
    public String username;
    /** Avatar URL. */
    public String image;
}
