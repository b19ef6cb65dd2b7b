/*
 * Central entry point for chat over the Layer SDK. One LayerClient is created by initClient and
 * reached through clientObservable, and most public operations map or flatMap over it. Layer
 * changes are published once as layerChanges and then narrowed into messages and further into
 * notifications. Each of these is a shared stream that connects on its first subscriber and
 * disconnects after its last. Sending builds the message, builds the observable that waits for its
 * change, and only then hands the message to the conversation.
 */
package flipboard.flipchat;

import com.layer.sdk.LayerClient;
import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import flipboard.app.FlipboardApplication;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.rx.Memoizer;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.OperatorPublish;
import rx.schedulers.Schedulers;

public final class Flipchat {

    /**
     * Stays null until initClient runs.
     */
    static LayerClient client;

    public static final int[] avatarColors = {
            0xff81bd5d,
            0xff5d9abd,
            0xff42bda1,
            0xfff1c14a,
            0xffe38d00,
            0xff436986,
            0xffb14678,
            0xff436a85
    };

    static final List<String> contentTypes = Arrays.asList(
            "text/plain",
            "flipboard/item"
    );

    public static void initClient() {
        // The null check makes repeated calls no-ops, so only the first call's sender id from
        // config is used.
        if (client == null) {
            LayerClient.Options options = new LayerClient.Options();
            options.googleCloudMessagingSenderId(FlipboardManager.instance.getConfig().GoogleNotificationSenderID);
            client = LayerClient.newInstance(FlipboardApplication.instance, "", options);
        }
    }

    /**
     * cache() runs the create function once, on the io scheduler, when first subscribed, and
     * replays its result to every later subscriber.
     */
    static Observable<LayerClient> clientObservable =
            Observable.create(new Flipchat$7())
                    .subscribeOn(Schedulers.io())
                    .cache();

    /**
     * Publish plus refCount shares one upstream subscription among all subscribers.
     * onBackpressureBuffer queues changes for slow consumers instead of failing.
     */
    public static final Observable<LayerChange> layerChanges =
            OperatorPublish.create(Observable.create(new Flipchat$6())
                    .subscribeOn(Schedulers.io()))
                    .refCount()
                    .onBackpressureBuffer();

    /**
     * Changes are filtered, their objects are cast to Message, and the messages are filtered
     * again; the result is shared the same way as layerChanges.
     */
    static final Observable<Message> messages =
            OperatorPublish.create(layerChanges.filter(new Flipchat$5())
                    .map(new Flipchat$4())
                    .filter(new Flipchat$3()))
                    .refCount()
                    .onBackpressureBuffer();

    /**
     * flatMap lets each message yield zero or more notifications before the final filter.
     */
    public static final Observable<Notification> notifications =
            OperatorPublish.create(messages.flatMap(new Flipchat$2())
                    .filter(new Flipchat$1()))
                    .refCount()
                    .onBackpressureBuffer();

    public static Observable<Boolean> isActive(final FLConversation conversation) {
        return clientObservable.flatMap(new Flipchat$8(conversation));
    }

    /**
     * Subscribes at once and returns nothing, so callers cannot observe when the update finishes
     * or fails.
     */
    public static void setRead(final FLConversation conversation, final boolean read) {
        clientObservable.subscribe(new Flipchat$9(conversation, read));
    }

    public static Observable<FLMessage> sendFeedItem(final FLConversation conversation, FeedItem feedItem) {
        // The item is serialized to JSON bytes under the "flipboard/item" type, and its title
        // becomes the push text.
        return sendMessage(conversation, JsonSerializationWrapper.toJson(feedItem).getBytes(), "flipboard/item", feedItem.title);
    }

    public static Observable<FLMessage> sendText(final FLConversation conversation, final String text) {
        // getBytes() with no charset encodes the text in the platform default encoding.
        return sendMessage(conversation, text.getBytes(), "text/plain", text);
    }

    private static Observable<FLMessage> sendMessage(final FLConversation conversation, final byte[] bytes, final String contentType, final String message) {
        return clientObservable.flatMap(new Flipchat$10(conversation, contentType, bytes, message));
    }

    // Builds the observable for the message's changes before sending it
    static Observable sendAndObserve(Conversation conversation, Message message) {
        // first() emits only the first change that matches Flipchat$12 and then completes, so the
        // result yields at most one value.
        Observable observable = layerChanges.first(new Flipchat$12(message)).map(new Flipchat$11(message));
        conversation.send(message);
        return observable;
    }

    public static Observable<FLMessage> getMessages(final FLConversation conversation) {
        return clientObservable.flatMap(new Flipchat$13(conversation));
    }

    public static Observable<Change<FLMessage>> watchConversation(final FLConversation conversation) {
        return clientObservable.flatMap(new ConversationWatcher(conversation));
    }

    public static Observable<Conversation> leaveConversation(final FLConversation conversation) {
        // This uses map, not flatMap, so ConversationLeaver returns the Conversation itself for
        // each client emitted.
        return clientObservable.map(new ConversationLeaver(conversation));
    }

    static Func1<Conversation, Observable<FLConversation>> conversationMapper = new Flipchat$15();

    static Func1<Message, Observable<FLMessage>> messageMapper = Memoizer.memoize(new Flipchat$16());

    static Func1<List<String>, Observable<List<FLParticipant>>> participantsMapper = Memoizer.memoize(new Flipchat$17());

    public static Observable<Change<FLConversation>> getConversationChanges() {
        return clientObservable.flatMap(new Flipchat$14());
    }

    static Func1<? super Change<FLConversation>, Boolean> conversationChangeFilter = new Flipchat$21();

    static Change.Type toChangeType(LayerChange.Type type) {
        // Any type other than INSERT or DELETE, null included, becomes UPDATE.
        return type == LayerChange.Type.INSERT ? Change.Type.INSERT
                : type == LayerChange.Type.DELETE ? Change.Type.DELETE : Change.Type.UPDATE;
    }

    public static Observable<FLConversation> getConversation(final String id) {
        // Flipchat$18 runs as a side effect on errors; the error still reaches the subscriber.
        return clientObservable.flatMap(new Flipchat$19(id)).doOnError(new Flipchat$18());
    }

    public static Observable<FLConversation> findConversation(final String id) {
        // The map step yields a Conversation, which conversationMapper turns into an observable of
        // FLConversation.
        return clientObservable.map(new Flipchat$20(id))
                .flatMap(conversationMapper);
    }
}
