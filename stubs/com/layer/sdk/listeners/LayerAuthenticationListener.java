/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process; only the members the app uses
 * exist.
 */
package com.layer.sdk.listeners;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;

/**
 * Told on the calling thread: authenticate(userId) asks for an identity token for a nonce, and
 * answerAuthenticationChallenge(token) signs the user in or fails. Nothing signs a user out, so
 * onDeauthenticated is never called.
 */
public interface LayerAuthenticationListener {

    void onAuthenticated(LayerClient client, String userId);

    void onDeauthenticated(LayerClient client);

    void onAuthenticationChallenge(LayerClient client, String nonce);

    void onAuthenticationError(LayerClient client, LayerException exception);
}
