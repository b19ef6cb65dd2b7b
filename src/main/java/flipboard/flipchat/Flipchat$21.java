package flipboard.flipchat;

import rx.functions.Func1;

/**
 * The inbox draws a conversation with a last message and exactly one other participant.
 */
final class Flipchat$21 implements Func1<Change<FLConversation>, Boolean> {
    @Override
    public Boolean call(Change<FLConversation> change) {
        return change.object.lastMessage != null && change.object.getOnlyOtherParticipant() != null;
    }
}
