/*
 * Lists two reply modes and caches a Kotlin entries list built from values().
 */
package chat.reaction;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReplyMode {
    SHOW_IN_CHAT,
    QUOTE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

}
