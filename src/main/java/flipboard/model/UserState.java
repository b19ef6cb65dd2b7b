package flipboard.model;

import java.util.List;

/**
 * The user's settings kept on the server (mutes, prompts already answered), as
 * {"revision":N,"state":{"data":{...}}}.
 */
public class UserState {
    public int revision;
    public State state = new State();

    /**
     * The services the user last chose to share flips to; null when never chosen.
     */
    public List<String> getSelectedShareServices() {
        return state.data.selectedShareServices;
    }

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
        public List<String> selectedShareServices;
    }
}
