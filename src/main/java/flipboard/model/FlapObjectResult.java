package flipboard.model;

/**
 * The envelope of the server's answers: whether the call succeeded, its result, and the error
 * message of a failure.
 */
public class FlapObjectResult<T> {
    public boolean success;
    public T result;
    public String errormessage;
}
