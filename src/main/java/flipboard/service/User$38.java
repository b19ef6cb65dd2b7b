/*
 * Adds one source domain to a UserState's muted domains, creating the list when it is absent.
 */
package flipboard.service;

import flipboard.model.UserState;

import java.util.ArrayList;

/**
 * Mutes a source: adds its domain to the user state's muted domains, once.
 */
public class User$38 implements User.StateChanger {
    final User user;
    final String sourceDomain;

    public User$38(User user, String sourceDomain) {
        this.user = user;
        this.sourceDomain = sourceDomain;
    }

    @Override
    public boolean changeState(UserState state) {
        if (state.state.data.mutedSourceDomains == null) {
            state.state.data.mutedSourceDomains = new ArrayList<>();
        }
        // An already muted domain returns false, so no duplicate is added and User.updateState
        // stores nothing on the server.
        if (state.state.data.mutedSourceDomains.contains(sourceDomain)) {
            return false;
        }
        state.state.data.mutedSourceDomains.add(sourceDomain);
        return true;
    }
}
