package app.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum of player states from IDLE through preparation, playback, completion and END, plus ERROR;
 * ENTRIES wraps values().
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

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
