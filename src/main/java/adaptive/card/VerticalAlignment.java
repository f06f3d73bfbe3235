/*
 * Enumerates three vertical alignments, Top, Center and Bottom, in declaration order.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VerticalAlignment {
    Top,
    Center,
    Bottom;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
