/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.changes;

import java.util.List;

/**
 * The changes one action made (a send inserts the message and updates its conversation).
 */
public abstract class LayerChangeEvent {

    public abstract List<LayerChange> getChanges();
}
