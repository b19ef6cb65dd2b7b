/*
 * Watches audio manager messages, works out one audio state from each, and passes it to every
 * section page in the fragment's flip view. Player-state and song changes map to buffering,
 * playing or not playing. A player error shows a toast whose text depends on the network. Audio
 * becoming active or inactive switches the stream the volume keys control and posts an audio UI
 * refresh to the UI thread. After the switch, every page gets the state plus the audio manager's
 * paused flag, including for messages that leave the state at its default.
 */
package flipboard.gui.section;

import android.content.Context;
import android.media.AudioManager;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLToast;
import flipboard.gui.flipping.FlippingContainer;
import flipboard.io.NetworkManager;
import flipboard.service.audio.FLAudioManager$AudioMessage;
import flipboard.service.audio.FLAudioManager$AudioState;
import flipboard.service.audio.FLMediaPlayer$PlayerState;
import flipboard.toolbox.Observer;

public class SectionFragment$44 implements Observer {
    final SectionFragment fragment;

    public SectionFragment$44(SectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void update(Object sender, Object messageObject, Object data) {
        FLAudioManager$AudioMessage message = (FLAudioManager$AudioMessage)messageObject;
        Context context = this.fragment.getActivity();
        // This default is what pages receive for any message that does not set a state, including
        // ones that reach the default branch.
        FLAudioManager$AudioState state = FLAudioManager$AudioState.NOT_PLAYING;
        switch(message) {
            case PLAYERSTATE_CHANGED: {
                // For this message, data carries the new player state.
                FLMediaPlayer$PlayerState playerState = (FLMediaPlayer$PlayerState)data;
                switch(playerState) {
                    // A prepared player is shown as buffering. Only STARTED shows as playing, and
                    // every other player state shows as not playing.
                    case PREPARED:
                        state = FLAudioManager$AudioState.BUFFERING;
                        break;
                    case STARTED:
                        state = FLAudioManager$AudioState.PLAYING;
                        break;
                    default:
                        state = FLAudioManager$AudioState.NOT_PLAYING;
                        break;
                }
                break;
            }
            case SONG_CHANGED:
                // A song change is shown as buffering until a later message sets another state.
                state = FLAudioManager$AudioState.BUFFERING;
                break;
            case PLAYER_ERROR:
                // The error toast appears only for a FlipboardActivity that is resumed. Its text
                // depends on whether the network is connected.
                if(context instanceof FlipboardActivity) {
                    FlipboardActivity activity = (FlipboardActivity)context;
                    if(activity.isResumed) {
                        if(!NetworkManager.instance.isConnected()) {
                            FLToast.showError(activity, context.getString(R.string.audio_error_offline));
                        } else {
                            FLToast.showError(activity, context.getString(R.string.audio_error));
                        }
                    }
                }
                state = FLAudioManager$AudioState.NOT_PLAYING;
                break;
            // An unreachable player service is shown the same way as stopped playback.
            case MEDIAPLAYERSERVICE_UNREACHABLE:
                state = FLAudioManager$AudioState.NOT_PLAYING;
                break;
            // While audio is active, the volume keys control the music stream.
            // The cast needs the context to be a FlipboardActivity.
            case AUDIO_BECAME_ACTIVE:
                ((FlipboardActivity)context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // Buffering is shown only when the audio manager is both active and playing;
                // otherwise the default NOT_PLAYING stays.
                state = this.fragment.audioManager.isActive() && this.fragment.audioManager.isPlaying() ? FLAudioManager$AudioState.BUFFERING : state;
                this.fragment.manager.postOnUiThread(new SectionFragment$44$1(this));
                break;
            // The volume keys go back to the platform default stream. The state stays
            // NOT_PLAYING.
            case AUDIO_BECAME_INACTIVE:
                ((FlipboardActivity)context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                this.fragment.manager.postOnUiThread(new SectionFragment$44$2(this));
                break;
            default:
                break;
        }

        // Pages are updated only when the flip view exists, and containers with no child are
        // skipped. Every child is cast to SectionPage, so each flippable child must be one.
        if(this.fragment.flipView != null) {
            for(FlippingContainer container : this.fragment.flipView.getFlippableViews()) {
                SectionPage page = (SectionPage)container.getChild();
                if(page != null) {
                    page.setAudioState(state, this.fragment.audioManager.isPaused());
                }
            }
        }

    }
}
