package flipboard.toolbox;

/**
 * Receives the messages of an {@link Observable}: the sender, what happened and its data.
 */
public interface Observer {
    void update(Object sender, Object message, Object payload);
}
