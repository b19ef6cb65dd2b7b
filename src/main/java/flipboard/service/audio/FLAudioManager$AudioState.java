package flipboard.service.audio;

/**
 * The audio state a page shows.
 */
public enum FLAudioManager$AudioState {
    NOT_PLAYING,
    BUFFERING,
    PLAYING
}
