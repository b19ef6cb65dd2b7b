/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * It keeps conversations and messages in memory in this process, in one store that every client
 * of the process shares, and tells each client's listeners of the changes its user can see. Only
 * the members the app uses exist.
 */
package com.layer.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.layer.sdk.listeners.LayerConnectionListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.LayerObject;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One user's way into the shared store. A client sees only the conversations its signed-in user
 * takes part in; two clients signed in as two users of one conversation talk to each other.
 */
public class LayerClient {

    public static class Options {
        /** Kept for push, which an in-process store never sends. */
        String googleCloudMessagingSenderId;

        public Options googleCloudMessagingSenderId(String senderId) {
            googleCloudMessagingSenderId = senderId;
            return this;
        }
    }

    final Options options;
    final Handler mainThread;
    final List<LayerChangeEventListener> eventListeners = new CopyOnWriteArrayList<>();
    final List<LayerConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    final List<LayerAuthenticationListener> authenticationListeners = new CopyOnWriteArrayList<>();
    /** This client's object for each stored conversation or message; guarded by MemoryStore.lock. */
    final Map<Object, LayerObject> views = new HashMap<>();
    volatile boolean connected;
    volatile String challengedUserId;
    volatile String userId;

    private LayerClient(Context context, Options options) {
        this.options = options;
        mainThread = new Handler(context.getMainLooper());
    }

    /** The app id is not checked: every client reaches the same in-memory store. */
    public static LayerClient newInstance(Context context, String appId, Options options) {
        LayerClient client = new LayerClient(context, options);
        synchronized (MemoryStore.lock) {
            MemoryStore.clients.add(client);
        }
        return client;
    }

    public void registerEventListener(LayerChangeEventListener listener) {
        eventListeners.add(listener);
    }

    public void unregisterEventListener(LayerChangeEventListener listener) {
        eventListeners.remove(listener);
    }

    public void registerConnectionListener(LayerConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void registerAuthenticationListener(LayerAuthenticationListener listener) {
        authenticationListeners.add(listener);
    }

    /** The store is in this process, so connecting always succeeds at once. */
    public void connect() {
        connected = true;
        for (LayerConnectionListener listener : connectionListeners) {
            listener.onConnectionConnected(this);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Starts signing in the given user: the listeners are asked for an identity token for a
     * fresh nonce, to be given to answerAuthenticationChallenge.
     */
    public void authenticate(String userId) {
        challengedUserId = userId;
        String nonce = UUID.randomUUID().toString();
        for (LayerAuthenticationListener listener : authenticationListeners) {
            listener.onAuthenticationChallenge(this, nonce);
        }
    }

    /** Any non-empty token signs in the user authenticate() was given. */
    public void answerAuthenticationChallenge(String identityToken) {
        String user = challengedUserId;
        if (user == null || identityToken == null || identityToken.isEmpty()) {
            LayerException error = new LayerException(user == null
                    ? "No authentication challenge to answer" : "Empty identity token");
            for (LayerAuthenticationListener listener : authenticationListeners) {
                listener.onAuthenticationError(this, error);
            }
            return;
        }
        challengedUserId = null;
        userId = user;
        for (LayerAuthenticationListener listener : authenticationListeners) {
            listener.onAuthenticated(this, user);
        }
    }

    public boolean isAuthenticated() {
        return userId != null;
    }

    public String getAuthenticatedUserId() {
        return userId;
    }

    /** The signed-in user's conversations, oldest first. */
    public List<Conversation> getConversations() {
        synchronized (MemoryStore.lock) {
            List<Conversation> result = new ArrayList<>();
            for (MemoryStore.ConversationRecord record : MemoryStore.conversations.values()) {
                if (record.participants.contains(userId)) {
                    result.add(MemoryStore.view(this, record));
                }
            }
            return result;
        }
    }

    /** The signed-in user's conversations whose other participants are exactly these users. */
    public List<Conversation> getConversationsWithParticipants(String... userIds) {
        Set<String> wanted = new HashSet<>(Arrays.asList(userIds));
        wanted.add(userId);
        List<Conversation> result = new ArrayList<>();
        for (Conversation conversation : getConversations()) {
            if (new HashSet<>(conversation.getParticipants()).equals(wanted)) {
                result.add(conversation);
            }
        }
        return result;
    }

    /** The conversation with this id, or null when the signed-in user takes no part in it. */
    public Conversation getConversation(Uri id) {
        synchronized (MemoryStore.lock) {
            MemoryStore.ConversationRecord record = MemoryStore.conversations.get(id);
            return record != null && record.participants.contains(userId) ? MemoryStore.view(this, record) : null;
        }
    }

    /** The conversation's messages in the order they were sent. */
    public List<Message> getMessages(Conversation conversation) {
        synchronized (MemoryStore.lock) {
            List<Message> result = new ArrayList<>();
            for (MemoryStore.MessageRecord record : ((MemoryStore.ConversationImpl) conversation).record.messages) {
                result.add(MemoryStore.view(this, record));
            }
            return result;
        }
    }

    /**
     * Stores a new conversation between the signed-in user and these users; their clients get
     * it inserted.
     */
    public Conversation newConversation(String... userIds) {
        Set<String> participants = new LinkedHashSet<>();
        participants.add(userId);
        participants.addAll(Arrays.asList(userIds));
        synchronized (MemoryStore.lock) {
            MemoryStore.ConversationRecord record = new MemoryStore.ConversationRecord(
                    Uri.parse("layer:///conversations/" + UUID.randomUUID()), new ArrayList<>(participants));
            MemoryStore.conversations.put(record.id, record);
            MemoryStore.emit(record.participants, MemoryStore.change(LayerChange.Type.INSERT, record));
            return MemoryStore.view(this, record);
        }
    }

    public MessagePart newMessagePart(String mimeType, byte[] data) {
        return new MemoryStore.PartImpl(mimeType, data);
    }

    /** A message from the signed-in user, not yet sent. */
    public Message newMessage(MessagePart... parts) {
        synchronized (MemoryStore.lock) {
            return MemoryStore.view(this, new MemoryStore.MessageRecord(
                    Uri.parse("layer:///messages/" + UUID.randomUUID()), Arrays.asList(parts), userId));
        }
    }

    void deliver(LayerChangeEvent event) {
        for (LayerChangeEventListener listener : eventListeners) {
            listener.onEventMainThread(event);
        }
    }
}
