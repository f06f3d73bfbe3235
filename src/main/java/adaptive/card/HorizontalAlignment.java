/*
 * Enumerates the three horizontal alignments Left, Center and Right, in that order.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HorizontalAlignment {
    Left,
    Center,
    Right;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
