package flipboard.toolbox.usage;

/**
 * Values of the method key of a flip event: whether the flip has a caption.
 */
public enum UsageEvent$EventDataMethod {
        with_caption, without_caption
    }
