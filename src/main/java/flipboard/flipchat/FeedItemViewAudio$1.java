package flipboard.flipchat;

/**
 * Shows the player's new state on the play button.
 */
final class FeedItemViewAudio$1 implements Runnable {
	final FeedItemViewAudio view;

	FeedItemViewAudio$1(FeedItemViewAudio view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.updatePlayButton();
	}
}
