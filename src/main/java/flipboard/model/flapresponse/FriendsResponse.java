package flipboard.model.flapresponse;

import flipboard.model.FlapObjectResult;
import flipboard.model.Friend;

import java.util.List;

/**
 * The user's friends.
 */
public class FriendsResponse extends FlapObjectResult<List<Friend>> {
}
