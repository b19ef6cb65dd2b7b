/*
 * Drives one lazily created Android MediaPlayer for a single current item and reports each change
 * to observers. play either resumes the paused current item or resets the player, loads the item's
 * sourceURL and prepares it asynchronously; the prepared listener then starts playback. Each state
 * change goes through setState, which sends PLAYERSTATE_CHANGED, while setActive notifies only
 * when the active flag actually flips. Errors from the player or from setting the source go
 * through fail, which resets to IDLE and deactivates.
 */
package flipboard.service.audio;

import android.media.MediaPlayer;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.Observable;
import flipboard.util.Log;

import java.io.IOException;

/**
 * Plays the audio of one item at a time. Observers hear of each player state, of a new item, of
 * errors, and when audio becomes active (an item loaded) or inactive again.
 */
public class FLAudioManager extends Observable {
    public static final FLAudioManager instance = new FLAudioManager();
    private static final Log log = Log.getLog("audio");

    private MediaPlayer player;
    /**
     * Only setState changes this, starting from IDLE.
     */
    private FLMediaPlayer$PlayerState state = FLMediaPlayer$PlayerState.IDLE;
    private FeedItem currentItem;
    /**
     * True from a successful setDataSource until completion or failure; pausing leaves it true.
     */
    private boolean active;

    public boolean isPlaying() {
        return state == FLMediaPlayer$PlayerState.STARTED;
    }

    public boolean isPaused() {
        return state == FLMediaPlayer$PlayerState.PAUSED;
    }

    /**
     * Whether an item is loaded: buffering, playing or paused.
     */
    public boolean isActive() {
        return active;
    }

    public FeedItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Plays the item's audio from its source URL; the paused current item goes on where it
     * stopped.
     */
    public void play(FeedItem item, Section section, String reason) {
        log.info("play %s (%s)", item.id, reason);
        // Resuming needs the very same item object and a PAUSED state; any other call, including
        // the same item while playing, reloads it from the start.
        if (item == currentItem && isPaused()) {
            player.start();
            setState(FLMediaPlayer$PlayerState.STARTED);
            return;
        }
        // Created on the first play and reused afterwards, so the listeners are attached once.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // PREPARED is reported and at once followed by STARTED, so observers see both.
                    setState(FLMediaPlayer$PlayerState.PREPARED);
                    mediaPlayer.start();
                    setState(FLMediaPlayer$PlayerState.STARTED);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    setState(FLMediaPlayer$PlayerState.COMPLETED);
                    setActive(false);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    fail("player error " + what + "/" + extra);
                    return true;
                }
            });
        }
        // Returns the player to idle so a new data source can be set, whatever state it was in.
        player.reset();
        currentItem = item;
        notifyObservers(FLAudioManager$AudioMessage.SONG_CHANGED, item);
        try {
            player.setDataSource(item.sourceURL);
            setState(FLMediaPlayer$PlayerState.PREPARING);
            // Set before prepareAsync, so observers get AUDIO_BECAME_ACTIVE while the item is
            // still buffering.
            setActive(true);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e.toString());
        }
    }

    public void pause(String reason) {
        log.info("pause (%s)", reason);
        // Calls in any other state, e.g. while still preparing, are ignored.
        if (isPlaying()) {
            player.pause();
            setState(FLMediaPlayer$PlayerState.PAUSED);
        }
    }

    private void fail(String why) {
        log.warning("audio failed: %s", why);
        player.reset();
        setState(FLMediaPlayer$PlayerState.IDLE);
        notifyObservers(FLAudioManager$AudioMessage.PLAYER_ERROR, why);
        setActive(false);
    }

    private void setState(FLMediaPlayer$PlayerState state) {
        this.state = state;
        notifyObservers(FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, state);
    }

    private void setActive(boolean active) {
        // Repeated completions or failures send a single AUDIO_BECAME_INACTIVE.
        if (this.active != active) {
            this.active = active;
            notifyObservers(active ? FLAudioManager$AudioMessage.AUDIO_BECAME_ACTIVE : FLAudioManager$AudioMessage.AUDIO_BECAME_INACTIVE, currentItem);
        }
    }
}
