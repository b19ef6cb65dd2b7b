/*
 * A conversation feed card that shows a feed item's topic tag, its title and a center-cropped
 * image under a dark gradient. ButterKnife fills the child view fields in onFinishInflate, so bind
 * must only run after inflation. bind stores the section and item that both click handlers later
 * read. Tapping the card registers a section built from the item with the user and opens the
 * detail screen on that one item. The flip button passes the bound section and item to the flip
 * sheet.
 */
package flipboard.flipchat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.SocialHelper;

public class FeedItemViewImagePost extends RelativeLayout implements View.OnClickListener, ConversationFeedItemView {
    /**
     * Set by bind and read by onFlipClicked; both stay null until the first bind, so a flip tap
     * before binding passes nulls.
     */
    protected Section section;
    protected FeedItem feedItem;

    TopicTagView topicTag;

    FLTextView title;

    ImageView image;

    View gradient;

    public FeedItemViewImagePost(Context context) {
        super(context);
    }

    public FeedItemViewImagePost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedItemViewImagePost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedItemViewImagePost(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view fields stay null until this call, so nothing may touch topicTag, title, image
        // or gradient earlier.
        ButterKnife.inject(this);
        setOnClickListener(this);
        // The gradient drawable is built once, from black and the value 80 given to
        // createGradient; bind only toggles whether it shows.
        gradient.setBackgroundDrawable(ItemDisplayUtil.createGradient(getResources().getColor(R.color.black), 80));
    }

    @Override
    public final void bind(Section section, FeedItem feedItem) {
        this.section = section;
        this.feedItem = feedItem;

        topicTag.setItem(section, feedItem);

        title.setText(feedItem.title);

        // The image is the largest URL the item's image offers, cropped to fill the view and faded
        // in when it arrives.
        Glide.with(getContext())
                .load(feedItem.getImage().getLargestAvailableUrl())
                .centerCrop()
                .crossFade()
                .into(image);

        // Hide the gradient if there's no title
        if (TextUtils.isEmpty(feedItem.title)) {
            // TextUtils.isEmpty treats null and "" alike, so an item with a null title also hides
            // the gradient.
            gradient.setVisibility(GONE);
        } else {
            // Visibility is set in both branches so a second bind on the same view undoes a GONE
            // left by an earlier untitled item.
            gradient.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a fresh Section from the item; this local shadows the section field,
        // which the tap does not use.
        final Section section = new Section(feedItem);
        // The section is added to the user before the launch, so the "sid" sent below names a
        // section already in its list.
        FlipboardManager.instance.user.addSection(section);
        Intent intent = new Intent(getContext(), DetailActivity.class);
        // The id list holds just this item, and the current item is that same id.
        intent.putExtra("extra_item_ids", new String[]{feedItem.id});
        intent.putExtra("extra_current_item", feedItem.id);
        intent.putExtra("sid", section.meta.remoteid);
        getContext().startActivity(intent);
    }

    final void onFlipClicked() {
        // The cast needs the view's context to be a FlipboardActivity; any other context throws
        // ClassCastException on a flip tap.
        SocialHelper.flipItemToSheet((FlipboardActivity) getContext(), this, this.section, this.feedItem, UsageEvent$FlipItemNavFrom.conversation);
    }
}
