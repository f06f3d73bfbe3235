/*
 * Enumerates the five filter choices: all, followed, writable, and the shareable all and followed
 * sets.
 */
package app.community.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FilterMode {
    All,
    Followed,
    Writable,
    ShareableAll,
    ShareableFollowed;
    
    private static final EnumEntries<FilterMode> entries = EnumEntriesKt.enumEntries(values());
}
