package app.player;

import app.enums.a_2;
import app.enums.b_2;

/**
 * Lists the player lifecycle states.
 */
public enum MediaPlayerState {
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    PLAYBACK_COMPLETED,
    END,
    ERROR;

    private static final a_2 ENTRIES = b_2.a(values());
}
