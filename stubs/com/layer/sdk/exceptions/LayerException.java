/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.exceptions;

/**
 * Why a sign-in failed.
 */
public class LayerException extends Exception {

    public LayerException(String message) {
        super(message);
    }
}
