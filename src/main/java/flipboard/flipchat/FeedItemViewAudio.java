/*
 * Card for an audio feed item inside a conversation, showing its image and a play/pause button.
 * bind stores the section and item, loads the image, sets the button and registers with the shared
 * audio manager. The manager's update callback posts work to the UI thread. Tapping the card
 * toggles playback of this item, and the flip button opens the flip sheet. Registration also
 * follows the window: the card is added on attach and removed on detach.
 */
package flipboard.flipchat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager;
import flipboard.toolbox.Observer;
import flipboard.toolbox.usage.UsageEvent$FlipItemNavFrom;
import flipboard.util.SocialHelper;

public class FeedItemViewAudio extends RelativeLayout implements View.OnClickListener,
		ConversationFeedItemView, Observer {
	TopicTagView topicTag;
	ImageView image;
	ImageView playButton;

	protected Section section;
	protected FeedItem feedItem;

	@Override
	public final void update(Object sender, Object state, Object data) {
		// update may be called off the UI thread, so the work is posted and runs on the view's UI
		// thread.
		post(new FeedItemViewAudio$1(this));
	}

	public FeedItemViewAudio(Context context) {
		super(context);
	}

	public FeedItemViewAudio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedItemViewAudio(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FeedItemViewAudio(Context context, AttributeSet attrs,
	                         int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Injection runs once inflation has created the children; onFinishInflate fires only for
		// cards inflated from XML.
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

		updatePlayButton();
		FLAudioManager.instance.addObserver(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		FLAudioManager.instance.addObserver(this);
		// The player may have changed while the card was detached.
		updatePlayButton();
	}

	/**
	 * The shared manager lets go of a card that leaves the window; it observes again once back.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		FLAudioManager.instance.removeObserver(this);
	}

	private boolean isCurrentItemPlaying() {
		// The item is compared by reference, so an equal but separate FeedItem object counts as
		// not playing.
		return FLAudioManager.instance.isPlaying()
				&& FLAudioManager.instance.getCurrentItem() == feedItem;
	}

	final void updatePlayButton() {
		if (isCurrentItemPlaying()) {
			playButton.setImageResource(R.drawable.audio_pause);
		} else {
			playButton.setImageResource(R.drawable.audio_play);
		}
	}

	@Override
	public void onClick(View v) {
		if (isCurrentItemPlaying()) {
			// This branch is reached only when this card's own item is the one playing.
			FLAudioManager.instance.pause("pauseFromConversation");
		} else {
			// Playback of this item starts whether the player is idle or playing another item.
			FLAudioManager.instance.play(feedItem, null, "playFromConversation");
		}
	}

	final void onFlipClicked() {
		// The context must be a FlipboardActivity, or the cast throws ClassCastException.
		SocialHelper.flipItemToSheet(
				((FlipboardActivity) getContext()), this, section, feedItem,
				UsageEvent$FlipItemNavFrom.conversation);
	}
}
