package flipboard.model;

import java.util.List;

/**
 * The user's settings kept on the server (mutes, prompts already answered), as
 * {"revision":N,"state":{"data":{...}}}.
 */
public class UserState {
    public int revision;
    public State state = new State();

    public static class State {
        public Data data = new Data();
    }

    public static class Data {
        public List<UserState$MutedAuthor> mutedAuthors;
        public List<String> mutedSourceDomains;
        /** Services whose follow prompt the user has answered. */
        public List<String> flipboardCompanyFollowPromptBlacklist;
        /** Whether likes are never offered for sharing. */
        public boolean implicitShareDisabled;
    }
}
