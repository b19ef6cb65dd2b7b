package flipboard.model;

/**
 * An author whose items the user has muted, kept in the user's state.
 */
public class UserState$MutedAuthor {
    public String authorUsername;
    public String authorDisplayName;
    public String serviceName;
    /** The section the mute is limited to; null: everywhere. */
    public String sectionId;
}
