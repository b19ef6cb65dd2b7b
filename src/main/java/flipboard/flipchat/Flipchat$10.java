/*
 * Sends one message into a conversation once the Layer client is available. For the client it
 * finds the conversation by parsing the conversation id as a Uri. It wraps the raw bytes in a
 * single part of the given content type and stores the push text under the "layer-push-message"
 * metadata key. It then sends through Flipchat.sendAndObserve and turns the resulting change into
 * an FLMessage via messageMapper.
 */
package flipboard.flipchat;

import android.net.Uri;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

final class Flipchat$10 implements Func1<LayerClient, Observable<FLMessage>>
{
	final FLConversation conversation;
	final byte[] bytes;
	final String contentType, message;


	Flipchat$10( FLConversation conversation, String contentType, byte[] bytes, String message )
	{
		this.conversation = conversation;
		this.contentType = contentType;
		this.bytes = bytes;
		this.message = message;
	}

	@Override
	public Observable call( LayerClient client )
	{
		Uri uri = Uri.parse(conversation.id);
		Conversation layerConversation = client.getConversation(uri);

		MessagePart part = client.newMessagePart(contentType, bytes);

		Message layerMessage = client.newMessage(new MessagePart[] {
			part
		});
		Map metadata = new HashMap();

		metadata.put("layer-push-message", message);
		layerMessage.setMetadata(metadata);

		return Flipchat.sendAndObserve(layerConversation, layerMessage).flatMap(Flipchat.messageMapper).doOnNext(new Flipchat$10$1(this));
	}
}
