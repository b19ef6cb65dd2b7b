package flipboard.service.audio;

/**
 * What FLAudioManager tells its observers.
 */
public enum FLAudioManager$AudioMessage {
    /** The player's state changed; the data is the FLMediaPlayer$PlayerState. */
    PLAYERSTATE_CHANGED,
    /** Another item is loading; the data is the item. */
    SONG_CHANGED,
    PLAYER_ERROR,
    MEDIAPLAYERSERVICE_UNREACHABLE,
    AUDIO_BECAME_ACTIVE,
    AUDIO_BECAME_INACTIVE
}
