/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.messaging;

import android.net.Uri;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A message as one client sees it; built by LayerClient.newMessage and sent by
 * Conversation.send.
 */
public abstract class Message extends LayerObject {

    public enum RecipientStatus {
        DELIVERED,
        READ
    }

    public abstract Uri getId();

    /** The conversation it was sent to, or null before it is sent. */
    public abstract Conversation getConversation();

    /** The user whose client built the message. */
    public abstract Actor getSender();

    /** When it was sent, or null before it is sent. */
    public abstract Date getSentAt();

    public abstract List<MessagePart> getMessageParts();

    /** Push data, such as the push text under "layer-push-message". */
    public abstract void setMetadata(Map<String, String> metadata);

    /** Marks the message read by this client's user; the participants get it updated. */
    public abstract void markAsRead();

    /**
     * READ once that user marked it read (its sender did by sending), DELIVERED for any other
     * participant, null for anyone else.
     */
    public abstract RecipientStatus getRecipientStatus(String userId);
}
