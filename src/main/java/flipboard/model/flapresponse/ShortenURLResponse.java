package flipboard.model.flapresponse;

import flipboard.model.FlapObjectResult;

/**
 * A shortened URL; result is the short URL.
 */
public class ShortenURLResponse extends FlapObjectResult<String> {
}
