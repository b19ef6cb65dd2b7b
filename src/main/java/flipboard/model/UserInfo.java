package flipboard.model;

import java.util.List;

/**
 * The user's account data and state, as the server keeps them.
 */
public class UserInfo extends FlapObjectResult<UserInfo.Info> {

    public static class Info {
        public String uid;
        /** The user's accounts, one per service. */
        public List<UserService> myServices;
        public List<Magazine> magazines;
        /** Left out when the state is not newer than the revision asked about. */
        public UserState userState;
    }
}
