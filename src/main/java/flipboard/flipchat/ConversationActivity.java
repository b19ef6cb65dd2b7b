/*
 * Shows one chat conversation, which arrives as JSON in the launching Intent and is decoded in
 * onCreate. The decoded conversation sets the window colours, the header name and avatars, and
 * feeds the message adapter. A watched stream of message changes goes through a debounced buffer
 * and a filter before reaching a subscriber, and it is bound to the message list's lifetime.
 * Sending clears the input and posts the text, and leaving the conversation is offered from the
 * options menu. Entry and exit play a short slide-and-fade of the input bar and list, and the exit
 * animation's listener finishes the activity through the superclass.
 */
package flipboard.flipchat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.json.JsonSerializationWrapper;
import flipboard.rx.DebouncedBuffer$Transformer;
import flipboard.toolbox.AndroidUtil;
import flipboard.util.ObserverAdapter;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ConversationActivity extends FlipboardActivity {
	/**
	 * These view fields stay null until ButterKnife.inject runs in onCreate.
	 */
	View conversationBackground;
	ImageView conversationAvatar;
	TextView conversationName;
	ImageView userAvatar;
	RecyclerView messageList;
	View inputLayout;
	EditText inputField;

	// Lets the exit animation listener reach the superclass implementation
	static void finishAfterExitAnimation(ConversationActivity activity) {
		activity.superFinishAfterTransition();
	}

	public static Intent createIntent(Context context, FLConversation conversation) {
		Intent intent = new Intent(context, ConversationActivity.class);
		// The "conversation" key must match the one onCreate reads back.
		intent.putExtra("conversation", JsonSerializationWrapper.toJson(conversation));
		return intent;
	}

	FLConversation conversation;
	MessagesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later step reads colour or participants from this object, so the extra must be
		// present and decodable.
		conversation = JsonSerializationWrapper.fromJson(getIntent().getStringExtra("conversation"), FLConversation.class);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// Without this flag setStatusBarColor and setNavigationBarColor have no effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(conversation.color);
			window.setNavigationBarColor(AndroidUtil.blendColors(
					getResources().getColor(R.color.conversation_nav_bar),
					conversation.color));
		}

		bottomSheetEnabled = true;
		setContentView(R.layout.activity_conversation);
		setSupportActionBar(getToolbar());
		// Injection needs the layout already set and must run before any view field below is used.
		ButterKnife.inject(this);

		conversationBackground.setBackgroundColor(conversation.color);
		// The header names the other participant, the same one the inbox row shows.
		conversationName.setText(conversation.getOnlyOtherParticipant().name);
		Glide.with(this)
				.load(conversation.getOnlyOtherParticipant().avatar)
				.centerCrop()
				.transform(new RoundBitmapTransformer(this))
				.crossFade()
				.into(conversationAvatar);
		conversationAvatar.setOnClickListener(
				new ConversationActivity$OnParticipantClickListener(this, conversation.getOnlyOtherParticipant()));

		Glide.with(this)
				.load(FLParticipant.me().avatar)
				.centerCrop()
				.transform(new RoundBitmapTransformer(this))
				.crossFade()
				.into(userAvatar);
		userAvatar.setOnClickListener(
				new ConversationActivity$OnParticipantClickListener(this, FLParticipant.me()));

		messageList.setLayoutManager(new LinearLayoutManager(this));
		messageList.setItemAnimator(new ConversationActivity$MessageItemAnimator(this, (byte) 0));
		// Fixed size tells RecyclerView that item changes don't alter the list's own size, so it
		// can skip a full relayout.
		messageList.setHasFixedSize(true);
		messageList.setItemViewCacheSize(10);

		adapter = new MessagesAdapter(this, conversation);
		messageList.setAdapter(adapter);

		// bindView ends the subscription once messageList detaches; changes pass through the
		// debounced buffer before the filter and subscriber see them.
		ViewObservable.bindView(messageList, Flipchat.watchConversation(conversation).compose(new DebouncedBuffer$Transformer<Change<FLMessage>>(TimeUnit.SECONDS)))
				.filter(new ConversationActivity$2(this))
				.subscribe(new ConversationActivity$1(this));

		this.inputField.addTextChangedListener(new ConversationActivity$3(this));

		AnimatorSet animatorSet = new AnimatorSet();
		// On entry the input bar starts 100 px low and the list 200 px low, both transparent, and
		// they slide to 0 while fading in over 150 ms after a 400 ms delay.
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(inputLayout, View.TRANSLATION_Y, 100, 0),
				ObjectAnimator.ofFloat(inputLayout, View.ALPHA, 0, 1),
				ObjectAnimator.ofFloat(messageList, View.TRANSLATION_Y, 200, 0),
				ObjectAnimator.ofFloat(messageList, View.ALPHA, 0, 1));
		animatorSet.setDuration(150);
		animatorSet.setStartDelay(400);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.start();
	}

	@Override
	protected final boolean areConversationsEnabled() {
		return false;
	}

	@Override
	public final String getScreenName() {
		return "conversation";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.conversation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.action_leave_conversation: {
				// The result is observed on the main thread so the subscriber may touch views.
				Flipchat.leaveConversation(conversation).observeOn(AndroidSchedulers.mainThread()).subscribe(
						new ConversationActivity$4(this));
				result = true;
				break;
			}
			default:
				// Any other item is left to the superclass, whose answer is returned.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void finishAfterTransition() {
		// The exit reverses the entry: from their current values both views go back to the entry
		// offsets (100 and 200) and to alpha 0, with no delay; the listener finishes the activity
		// once this ends.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(inputLayout, View.TRANSLATION_Y, 100),
				ObjectAnimator.ofFloat(inputLayout, View.ALPHA, 0),
				ObjectAnimator.ofFloat(messageList, View.TRANSLATION_Y, 200),
				ObjectAnimator.ofFloat(messageList, View.ALPHA, 0));
		animatorSet.setDuration(150);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.addListener(new ConversationActivity$5(this));
		animatorSet.start();
	}

	public void send() {
		// Empty input is ignored, so nothing is sent.
		if (inputField.length() > 0) {
			String message = inputField.getText().toString();
			inputField.setText("");
			// The send is bound to messageList in the same way as the watch stream.
			ViewObservable.bindView(messageList, Flipchat.sendText(conversation, message))
					.subscribe(new ObserverAdapter());
		}
	}

	/**
	 * Private wrapper so finishAfterExitAnimation can reach the superclass finish.
	 */
	private void superFinishAfterTransition() {
		super.finishAfterTransition();
	}
}
