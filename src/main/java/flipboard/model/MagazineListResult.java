package flipboard.model;

import java.util.List;

/**
 * A list of magazines: the user's own or those they contribute to.
 */
public class MagazineListResult extends FlapObjectResult<List<Magazine>> {
}
