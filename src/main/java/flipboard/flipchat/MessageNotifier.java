/*
 * For each Notification, inflates a banner into the activity's content view, fills it from the
 * message and its conversation, and removes it 4000 ms later. Only onNext is handled here.
 */
package flipboard.flipchat;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.util.ObserverAdapter;

/**
 * Shows each new message as a banner over the screen for a few seconds: the sender's avatar, name
 * and text (or the title of the item sent), in the conversation's colour.
 */
public class MessageNotifier extends ObserverAdapter<Notification> {
    final FlipboardActivity activity;

    public MessageNotifier(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Notification notification) {
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated with the root for its layout params but not attached (false), so the addView
        // below attaches it exactly once.
        final MessageNotificationView view = (MessageNotificationView) LayoutInflater.from(activity)
                .inflate(R.layout.message_notification, root, false);
        FLMessage message = notification.message;
        view.conversation = notification.conversation;
        view.background.setBackgroundColor(notification.conversation.color);
        // Fills the chat_notification format with the sender's name and either the text or, for a
        // sent item, the item's title.
        view.message.setText(activity.getString(R.string.chat_notification, message.sender.name,
                message.feedItem == null ? message.message : message.feedItem.title));
        // The avatar loads asynchronously, is centre-cropped, then is cut to a circle.
        Glide.with(activity)
                .load(message.sender.avatar)
                .centerCrop()
                .transform(new RoundBitmapTransformer(activity))
                .into(view.avatar);
        root.addView(view);
        // The removal is posted on the banner itself, and it takes the banner off the same root it
        // was added to.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(view);
            }
        }, 4000);
    }
}
