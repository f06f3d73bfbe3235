package app.player;

import app.enums.a_2;
import app.enums.b_2;

/**
 * Shares its constant names with LoadState, but the two types are distinct and not
 * interchangeable.
 */
public enum PlaybackState {
    UNSET,
    LOADING,
    IDLE,
    PAUSE,
    PLAYING;

    private static final a_2 ENTRIES = b_2.a(values());
}
