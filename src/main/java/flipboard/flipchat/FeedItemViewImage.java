/*
 * Card for an image feed item inside a conversation. bind stores the section and item, fills the
 * topic tag and loads the largest available image. Tapping the card registers a new section built
 * from the item on the user, then opens a detail activity for that single item. The flip button
 * opens the flip sheet from this card.
 */
package flipboard.flipchat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.SocialHelper;

public class FeedItemViewImage extends RelativeLayout implements View.OnClickListener, ConversationFeedItemView {
	TopicTagView topicTag;
	ImageView image;

	protected Section section;
	protected FeedItem feedItem;

	public FeedItemViewImage(Context context) {
		super(context);
	}

	public FeedItemViewImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedItemViewImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FeedItemViewImage(Context context, AttributeSet attrs,
	                        int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Injection needs the inflated children, so it runs here rather than in the constructors.
		ButterKnife.inject(this);
		setOnClickListener(this);
	}

	@Override
	public final void bind(Section section, FeedItem feedItem) {
		this.section = section;
		this.feedItem = feedItem;
		topicTag.setItem(section, feedItem);
		Glide.with(getContext())
				.load(feedItem.getImage().getLargestAvailableUrl())
				.centerCrop()
				.crossFade()
				.into(image);
	}

	@Override
	public void onClick(View v) {
		// The section is added to the user before the activity starts, and its remote id is passed
		// below as "sid".
		Section detailSection = new Section(feedItem);
		FlipboardManager.instance.user.addSection(detailSection);
		Intent intent = new Intent(getContext(), DetailActivity.class);
		// The id list holds only this item, and the current item is that same id.
		intent.putExtra("extra_item_ids", new String[]{feedItem.id});
		intent.putExtra("extra_current_item", feedItem.id);
		intent.putExtra("detail_image_url", feedItem.getImage().getLargestAvailableUrl());
		intent.putExtra("sid", detailSection.meta.remoteid);
		getContext().startActivity(intent);
	}

	final void onFlipClicked() {
		// The context must be a FlipboardActivity, or the cast throws ClassCastException.
		SocialHelper.flipItemToSheet(
				((FlipboardActivity) getContext()), this, section, feedItem,
				UsageEvent$FlipItemNavFrom.conversation);
	}
}
