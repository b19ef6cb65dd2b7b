package flipboard.flipchat;

import static flipboard.testing.TestServer.waitFor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.testing.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.functions.Action1;

/**
 * The app signed in as the seed's user 1001 (Ana) with her account, also to chat, and the chat
 * client of her friend 1002 (Ben), who writes to her through the chat stand-in.
 */
final class ChatFixture {
    static LayerClient friend;

    static void start() throws Exception {
        JsonObject seeded = TestServer.start().user("1001").getAsJsonArray("accounts").get(0).getAsJsonObject();
        FlipboardManager.instance.user.saveAccount(new Account(new Gson().fromJson(seeded, UserService.class)));
        if (friend == null) {
            friend = LayerClient.newInstance(RuntimeEnvironment.getApplication(), "", new LayerClient.Options());
            friend.authenticate("1002");
            friend.answerAuthenticationChallenge("token of 1002");
        }
        first(Flipchat.clientObservable);
    }

    /** A new conversation Ben starts with Ana: "hello ana", then "lunch?". */
    static Conversation conversationWithTwoMessages() {
        Conversation conversation = friend.newConversation("1001");
        friendSends(conversation, "hello ana");
        friendSends(conversation, "lunch?");
        return conversation;
    }

    static void friendSends(Conversation conversation, String text) {
        conversation.send(friend.newMessage(friend.newMessagePart("text/plain", text.getBytes())));
    }

    /** The first value of the observable, running the main looper meanwhile. */
    static <T> T first(Observable<T> observable) throws Exception {
        final List<T> values = new ArrayList<>();
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T value) {
                values.add(value);
            }
        });
        waitFor(() -> !values.isEmpty());
        return values.get(0);
    }
}
