package flipboard.service.audio;

/**
 * The state of the audio player.
 */
public enum FLMediaPlayer$PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    COMPLETED
}
