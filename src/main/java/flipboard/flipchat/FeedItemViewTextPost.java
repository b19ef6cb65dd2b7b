/*
 * A conversation feed card for text items that shows the topic tag, the title and a stripped
 * excerpt. onFinishInflate injects the child views and makes the whole card clickable. bind then
 * fills them and keeps the section and item for the handlers. A card tap registers a section built
 * from the item with the user and opens the detail screen on that item. The flip button sends the
 * bound section and item to the flip sheet.
 */
package flipboard.flipchat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.SocialHelper;

public class FeedItemViewTextPost extends RelativeLayout implements View.OnClickListener, ConversationFeedItemView {
    /**
     * Hold the values from the last bind; both stay null until bind runs.
     */
    protected Section section;
    protected FeedItem feedItem;

    TopicTagView topicTag;

    FLTextView title;

    FLTextView excerpt;

    public FeedItemViewTextPost(Context context) {
        super(context);
    }

    public FeedItemViewTextPost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedItemViewTextPost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedItemViewTextPost(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child fields are null until this injection, so bind must come after inflation
        // finishes.
        ButterKnife.inject(this);
        setOnClickListener(this);
    }

    @Override
    public final void bind(Section section, FeedItem feedItem) {
        this.section = section;
        this.feedItem = feedItem;

        topicTag.setItem(section, feedItem);

        title.setText(feedItem.title);

        excerpt.setText(feedItem.getStrippedExcerptText());
    }

    @Override
    public void onClick(View v) {
        final Section section = new Section(feedItem);
        // The section is added before the launch, so the "sid" extra names a section already
        // registered with the user.
        FlipboardManager.instance.user.addSection(section);
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // A one-element id array, with the current item set to that same id.
        intent.putExtra("extra_item_ids", new String[]{feedItem.id});
        intent.putExtra("extra_current_item", feedItem.id);
        intent.putExtra("sid", section.meta.remoteid);
        getContext().startActivity(intent);
    }

    final void onFlipClicked() {
        // The cast needs a FlipboardActivity context; hosting this view anywhere else throws
        // ClassCastException on a flip tap.
        SocialHelper.flipItemToSheet((FlipboardActivity) getContext(), this, this.section, this.feedItem, UsageEvent$FlipItemNavFrom.conversation);
    }
}
