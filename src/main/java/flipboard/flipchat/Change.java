package flipboard.flipchat;

/**
 * One change of a chat object, as the inbox and a conversation's message list apply it.
 */
public class Change<T> {
    public enum Type {
        INSERT,
        UPDATE,
        DELETE
    }

    public final Type type;
    public final T object;

    public Change(Type type, T object) {
        this.type = type;
        this.object = object;
    }
}
