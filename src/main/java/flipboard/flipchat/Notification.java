package flipboard.flipchat;

/**
 * A new message from someone else, with the conversation it belongs to.
 */
public class Notification {
    public final FLConversation conversation;
    public final FLMessage message;

    public Notification(FLConversation conversation, FLMessage message) {
        this.conversation = conversation;
        this.message = message;
    }
}
