/*
 * Records a service id in the UserState's follow prompt blacklist, creating the list when it is
 * absent.
 */
package flipboard.service;

import flipboard.model.UserState;

import java.util.ArrayList;

/**
 * The follow prompt of a service was answered: it is not asked again.
 */
public class User$52 implements User.StateChanger {
    final User user;
    final String serviceId;

    public User$52(User user, String serviceId) {
        this.user = user;
        this.serviceId = serviceId;
    }

    @Override
    public boolean changeState(UserState state) {
        if (state.state.data.flipboardCompanyFollowPromptBlacklist == null) {
            state.state.data.flipboardCompanyFollowPromptBlacklist = new ArrayList<>();
        }
        // A repeated id returns false, so the list keeps no duplicates and User.updateState skips
        // the save to the server.
        if (state.state.data.flipboardCompanyFollowPromptBlacklist.contains(serviceId)) {
            return false;
        }
        state.state.data.flipboardCompanyFollowPromptBlacklist.add(serviceId);
        return true;
    }
}
