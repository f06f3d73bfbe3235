/*
 * Lists two overflow modes, Auto and None, with no other data.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OverflowMode {
    Auto,
    None;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
