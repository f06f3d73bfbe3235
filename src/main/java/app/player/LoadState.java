package app.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum with five constants; ENTRIES wraps values() as Kotlin EnumEntries.
 */
public enum LoadState {
    UNSET,
    LOADING,
    IDLE,
    PAUSE,
    PLAYING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
