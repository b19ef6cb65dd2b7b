package flipboard.model.flapresponse;

import flipboard.model.FlapObjectResult;

/**
 * The identity token that signs the user in to the chat service.
 */
public class LayerTokenResponse extends FlapObjectResult<Object> {
}
