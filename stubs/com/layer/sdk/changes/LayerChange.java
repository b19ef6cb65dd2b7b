/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.changes;

import com.layer.sdk.messaging.LayerObject;

/**
 * One change of one conversation or message, as the receiving client sees it.
 */
public abstract class LayerChange {

    public enum Type {
        INSERT,
        UPDATE,
        DELETE
    }

    public abstract Type getChangeType();

    /** The Conversation or Message that changed. */
    public abstract LayerObject getObject();

    public abstract LayerObject.Type getObjectType();
}
