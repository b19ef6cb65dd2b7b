/*
 * A banner for an incoming chat message. Its background, avatar and text children are injected
 * after inflation, and the whole view is clickable. A tap opens ConversationActivity for the
 * conversation field, which callers must set because nothing here assigns it.
 */
package flipboard.flipchat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import flipboard.gui.FLTextView;

public class MessageNotificationView extends LinearLayout implements View.OnClickListener {

    /**
     * Must be set before a tap, or createIntent receives null.
     */
    public FLConversation conversation;

    public View background;

    public ImageView avatar;

    public FLTextView message;

    public MessageNotificationView(Context context) {
        super(context);
    }

    public MessageNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageNotificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        // The view listens to itself, so a tap anywhere on the banner reaches onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Context ctx = getContext();
        ctx.startActivity(ConversationActivity.createIntent(ctx, conversation));
    }
}
