package flipboard.model;

/**
 * A list of magazines: the user's own or those they contribute to.
 */
public class MagazineListResult extends FlapObjectResult<Object> {
}
