package app.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Same five constants as LoadState, in the same order; ENTRIES wraps values() as EnumEntries.
 */
public enum PlaybackState {
    UNSET,
    LOADING,
    IDLE,
    PAUSE,
    PLAYING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
