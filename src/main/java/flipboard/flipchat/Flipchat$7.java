/*
 * Gives each subscriber the signed-in chat client, emitted once and then completed. When the
 * client is not signed in yet, a listener is registered, then the client connects and
 * authenticates with the app user's uid. The nonce of the client's challenge is sent to the app
 * server, and the token it returns answers the challenge. An authentication error ends the stream
 * with that error.
 */
package flipboard.flipchat;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;

import flipboard.model.flapresponse.LayerTokenResponse;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the chat client once it is connected and signed in as the user. The sign-in answers the
 * client's challenge with an identity token from the app's server.
 */
final class Flipchat$7 implements Observable.OnSubscribe<LayerClient> {
    @Override
    public void call(final Subscriber<? super LayerClient> subscriber) {
        Flipchat.initClient();
        LayerClient client = Flipchat.client;
        // Already signed in, so the client is emitted at once without registering a listener.
        if (client.isAuthenticated()) {
            subscriber.onNext(client);
            subscriber.onCompleted();
            return;
        }
        // Registered before connect and authenticate, so no callback from them can be missed.
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            @Override
            public void onAuthenticated(LayerClient client, String userId) {
                subscriber.onNext(client);
                subscriber.onCompleted();
            }

            @Override
            public void onDeauthenticated(LayerClient client) {
            }

            @Override
            public void onAuthenticationChallenge(LayerClient client, String nonce) {
                // Blocks the callback's thread until the server's token arrives; a failed request
                // throws here.
                LayerTokenResponse response = FlapClient.getNetwork().authenticateWithLayer(nonce).toBlocking().first();
                client.answerAuthenticationChallenge((String) response.result);
            }

            @Override
            public void onAuthenticationError(LayerClient client, LayerException exception) {
                subscriber.onError(exception);
            }
        });
        // The client connects first, then authentication starts for the app user's uid.
        client.connect();
        client.authenticate(FlipboardManager.instance.user.uid);
    }
}
