package app.player;

import app.enums.a_2;
import app.enums.b_2;

/**
 * Holds the same constants as PlaybackState but is a separate type.
 */
public enum LoadState {
    UNSET,
    LOADING,
    IDLE,
    PAUSE,
    PLAYING;

    private static final a_2 ENTRIES = b_2.a(values());
}
