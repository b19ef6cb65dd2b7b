/*
 * Stand-in for an outside chat SDK (package com.layer.sdk) that no package registry here serves.
 * This is its store: the conversations and messages of every client of this process, in memory.
 */
package com.layer.sdk;

import android.net.Uri;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.messaging.Actor;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.LayerObject;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Each client sees a stored conversation or message through its own object (kept in
 * LayerClient.views), so that sending, reading and leaving act for that client's user.
 */
final class MemoryStore {

    static final Object lock = new Object();
    static final Map<Uri, ConversationRecord> conversations = new LinkedHashMap<>();
    static final Set<LayerClient> clients = Collections.newSetFromMap(new WeakHashMap<LayerClient, Boolean>());

    static final class ConversationRecord {
        final Uri id;
        final List<String> participants;
        final List<MessageRecord> messages = new ArrayList<>();

        ConversationRecord(Uri id, List<String> participants) {
            this.id = id;
            this.participants = participants;
        }
    }

    static final class MessageRecord {
        final Uri id;
        final List<MessagePart> parts;
        final String senderId;
        final Set<String> readBy = new HashSet<>();
        /** Push data; no push leaves this process. */
        Map<String, String> metadata;
        ConversationRecord conversation;
        Date sentAt;

        MessageRecord(Uri id, List<MessagePart> parts, String senderId) {
            this.id = id;
            this.parts = parts;
            this.senderId = senderId;
        }
    }

    static final class Pending {
        final LayerChange.Type type;
        final Object record;

        Pending(LayerChange.Type type, Object record) {
            this.type = type;
            this.record = record;
        }
    }

    static Pending change(LayerChange.Type type, Object record) {
        return new Pending(type, record);
    }

    /**
     * Builds, for each client signed in as one of these users, one event of these changes with
     * that client's objects, and hands it to the client's listeners on the main thread. The
     * listeners are looked up when the event is handed over, after the caller has returned.
     * Called holding lock.
     */
    static void emit(Collection<String> userIds, Pending... changes) {
        for (final LayerClient client : clients) {
            if (client.userId == null || !userIds.contains(client.userId)) {
                continue;
            }
            List<LayerChange> list = new ArrayList<>();
            for (Pending pending : changes) {
                LayerObject object = pending.record instanceof ConversationRecord
                        ? view(client, (ConversationRecord) pending.record)
                        : view(client, (MessageRecord) pending.record);
                list.add(new ChangeImpl(pending.type, object));
            }
            final LayerChangeEvent event = new EventImpl(Collections.unmodifiableList(list));
            client.mainThread.post(new Runnable() {
                @Override
                public void run() {
                    client.deliver(event);
                }
            });
        }
    }

    /** Called holding lock. */
    static Conversation view(LayerClient client, ConversationRecord record) {
        Conversation view = (Conversation) client.views.get(record);
        if (view == null) {
            view = new ConversationImpl(client, record);
            client.views.put(record, view);
        }
        return view;
    }

    /** Called holding lock. */
    static Message view(LayerClient client, MessageRecord record) {
        Message view = (Message) client.views.get(record);
        if (view == null) {
            view = new MessageImpl(client, record);
            client.views.put(record, view);
        }
        return view;
    }

    static final class ConversationImpl extends Conversation {
        final LayerClient client;
        final ConversationRecord record;

        ConversationImpl(LayerClient client, ConversationRecord record) {
            this.client = client;
            this.record = record;
        }

        @Override
        public Uri getId() {
            return record.id;
        }

        @Override
        public List<String> getParticipants() {
            synchronized (lock) {
                return new ArrayList<>(record.participants);
            }
        }

        @Override
        public Message getLastMessage() {
            synchronized (lock) {
                return record.messages.isEmpty() ? null : view(client, record.messages.get(record.messages.size() - 1));
            }
        }

        @Override
        public void send(Message message) {
            synchronized (lock) {
                MessageRecord sent = ((MessageImpl) message).record;
                sent.conversation = record;
                sent.sentAt = new Date();
                sent.readBy.add(sent.senderId);
                record.messages.add(sent);
                emit(record.participants, change(LayerChange.Type.INSERT, sent), change(LayerChange.Type.UPDATE, record));
            }
        }

        @Override
        public void removeParticipants(List<String> userIds) {
            synchronized (lock) {
                List<String> removed = new ArrayList<>();
                for (String userId : userIds) {
                    if (record.participants.remove(userId)) {
                        removed.add(userId);
                    }
                }
                emit(removed, change(LayerChange.Type.DELETE, record));
                emit(record.participants, change(LayerChange.Type.UPDATE, record));
            }
        }

        @Override
        public boolean isDeleted() {
            synchronized (lock) {
                return !record.participants.contains(client.userId);
            }
        }
    }

    static final class MessageImpl extends Message {
        final LayerClient client;
        final MessageRecord record;

        MessageImpl(LayerClient client, MessageRecord record) {
            this.client = client;
            this.record = record;
        }

        @Override
        public Uri getId() {
            return record.id;
        }

        @Override
        public Conversation getConversation() {
            synchronized (lock) {
                return record.conversation == null ? null : view(client, record.conversation);
            }
        }

        @Override
        public Actor getSender() {
            return new ActorImpl(record.senderId);
        }

        @Override
        public Date getSentAt() {
            synchronized (lock) {
                return record.sentAt;
            }
        }

        @Override
        public List<MessagePart> getMessageParts() {
            return Collections.unmodifiableList(record.parts);
        }

        @Override
        public void setMetadata(Map<String, String> metadata) {
            synchronized (lock) {
                record.metadata = metadata;
            }
        }

        @Override
        public void markAsRead() {
            synchronized (lock) {
                if (record.conversation != null && record.readBy.add(client.userId)) {
                    emit(record.conversation.participants, change(LayerChange.Type.UPDATE, record));
                }
            }
        }

        @Override
        public RecipientStatus getRecipientStatus(String userId) {
            synchronized (lock) {
                if (record.readBy.contains(userId)) {
                    return RecipientStatus.READ;
                }
                return record.conversation != null && record.conversation.participants.contains(userId)
                        ? RecipientStatus.DELIVERED : null;
            }
        }
    }

    static final class PartImpl extends MessagePart {
        final String mimeType;
        final byte[] data;

        PartImpl(String mimeType, byte[] data) {
            this.mimeType = mimeType;
            this.data = data;
        }

        @Override
        public String getMimeType() {
            return mimeType;
        }

        @Override
        public byte[] getData() {
            return data;
        }
    }

    static final class ActorImpl extends Actor {
        final String userId;

        ActorImpl(String userId) {
            this.userId = userId;
        }

        @Override
        public String getUserId() {
            return userId;
        }
    }

    static final class ChangeImpl extends LayerChange {
        final Type type;
        final LayerObject object;

        ChangeImpl(Type type, LayerObject object) {
            this.type = type;
            this.object = object;
        }

        @Override
        public Type getChangeType() {
            return type;
        }

        @Override
        public LayerObject getObject() {
            return object;
        }

        @Override
        public LayerObject.Type getObjectType() {
            return object instanceof Conversation ? LayerObject.Type.CONVERSATION : LayerObject.Type.MESSAGE;
        }
    }

    static final class EventImpl extends LayerChangeEvent {
        final List<LayerChange> changes;

        EventImpl(List<LayerChange> changes) {
            this.changes = changes;
        }

        @Override
        public List<LayerChange> getChanges() {
            return changes;
        }
    }
}
