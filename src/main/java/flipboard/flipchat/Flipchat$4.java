/*
 * Casts each Layer change's object to a Message. The Object overload is the raw Func1 entry point
 * and forwards to the typed call, so an object that is not a Message throws ClassCastException.
 */
package flipboard.flipchat;

import com.layer.sdk.changes.LayerChange;
import com.layer.sdk.messaging.Message;

import rx.functions.Func1;

final class Flipchat$4
	implements Func1
{
	public Message call(LayerChange change)
	{
		return (Message) change.getObject();
	}

	@Override
	public Object call( Object object )
	{
		return call( (LayerChange) object );
	}
}
