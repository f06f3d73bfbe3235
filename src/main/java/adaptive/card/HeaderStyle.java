/*
 * Lists three header styles, Default, Heading and ColumnHeader, carrying no data.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HeaderStyle {
    Default,
    Heading,
    ColumnHeader;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
