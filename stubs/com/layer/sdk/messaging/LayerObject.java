/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.messaging;

/**
 * What a change event is about: a conversation or a message.
 */
public abstract class LayerObject {

    public enum Type {
        CONVERSATION,
        MESSAGE
    }
}
