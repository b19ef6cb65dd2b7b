/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.messaging;

/**
 * One part of a message: its content and the MIME type that says how to read it.
 */
public abstract class MessagePart {

    public abstract String getMimeType();

    public abstract byte[] getData();
}
