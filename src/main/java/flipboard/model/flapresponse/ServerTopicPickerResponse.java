package flipboard.model.flapresponse;

import flipboard.model.FlapObjectResult;

/**
 * The topics the server recommends for the topic picker.
 */
public class ServerTopicPickerResponse extends FlapObjectResult<Object> {
}
