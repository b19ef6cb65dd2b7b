/*
 * A conversation feed card for video items that shows the topic tag and a center-cropped preview
 * image. The views are injected in onFinishInflate and filled by bind, which also keeps the
 * section and item for the click handlers. Tapping the card registers a section built from the
 * item with the user. It then opens the video through VideoUtil, passing that section's remote id.
 * The flip button sends the bound section and item to the flip sheet.
 */
package flipboard.flipchat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.SocialHelper;
import flipboard.util.VideoUtil;

public class FeedItemViewVideo extends RelativeLayout implements View.OnClickListener, ConversationFeedItemView {
    protected Section section;
    protected FeedItem feedItem;

    TopicTagView topicTag;

    ImageView image;

    public FeedItemViewVideo(Context context) {
        super(context);
    }

    public FeedItemViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedItemViewVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedItemViewVideo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        setOnClickListener(this);
    }

    @Override
    public final void bind(Section section, FeedItem feedItem) {
        this.section = section;
        this.feedItem = feedItem;

        topicTag.setItem(section, feedItem);

        // The preview uses the item's largest available image URL, cropped to fill the view and
        // faded in.
        Glide.with(getContext())
                .load(feedItem.getImage().getLargestAvailableUrl())
                .centerCrop()
                .crossFade()
                .into(image);
    }

    @Override
    public void onClick(View v) {
        final Section section = new Section(feedItem);
        // The section is added first, so the remote id passed next belongs to a section the user
        // already holds.
        FlipboardManager.instance.user.addSection(section);
        // The cast requires the view's context to be an Activity, or the tap throws
        // ClassCastException.
        VideoUtil.openVideo((Activity) getContext(), feedItem, section.meta.remoteid, true);
    }

    final void onFlipClicked() {
        // The cast needs a FlipboardActivity context, the same as in the other feed cards.
        SocialHelper.flipItemToSheet((FlipboardActivity) getContext(), this, this.section, this.feedItem, UsageEvent$FlipItemNavFrom.conversation);
    }
}
