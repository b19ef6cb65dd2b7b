package flipboard.model;

/**
 * The user's account data and state, as the server keeps them.
 */
public class UserInfo extends FlapObjectResult<Object> {
}
