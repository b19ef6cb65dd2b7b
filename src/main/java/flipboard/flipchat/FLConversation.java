package flipboard.flipchat;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * A conversation as the chat screens show it; passed between screens as JSON.
 */
public class FLConversation extends JsonSerializable {
    /** The chat service's conversation URI as a string. */
    public String id;
    public int color;
    /** Everyone in it, the user included. */
    public List<FLParticipant> participants;
    public FLMessage lastMessage;

    /**
     * The one participant besides the user, or null when there are more or none.
     */
    public FLParticipant getOnlyOtherParticipant() {
        FLParticipant me = FLParticipant.me();
        FLParticipant other = null;
        for (FLParticipant participant : participants) {
            if (!participant.equals(me)) {
                if (other != null) {
                    return null;
                }
                other = participant;
            }
        }
        return other;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FLConversation && id.equals(((FLConversation) o).id);
    }
}
