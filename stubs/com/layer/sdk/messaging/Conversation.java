/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.messaging;

import android.net.Uri;

import java.util.List;

/**
 * A conversation as one client sees it. The client that returned it is the one that sends and
 * leaves through it.
 */
public abstract class Conversation extends LayerObject {

    public abstract Uri getId();

    /** User ids of the current participants, the signed-in user included. */
    public abstract List<String> getParticipants();

    /** The last message sent, or null when none was sent yet. */
    public abstract Message getLastMessage();

    /**
     * Stores the message as sent by this client's user and tells every participant's client:
     * the message is inserted and the conversation updated.
     */
    public abstract void send(Message message);

    /**
     * The removed users' clients get the conversation deleted; the other participants' clients
     * get it updated.
     */
    public abstract void removeParticipants(List<String> userIds);

    /** True once this client's user is no longer a participant. */
    public abstract boolean isDeleted();
}
