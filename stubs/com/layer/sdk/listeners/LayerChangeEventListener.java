/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.listeners;

import com.layer.sdk.changes.LayerChangeEvent;

/**
 * Told of every change a client's user can see, on the main thread, after the action that made
 * it has returned.
 */
public interface LayerChangeEventListener {

    void onEventMainThread(LayerChangeEvent event);
}
