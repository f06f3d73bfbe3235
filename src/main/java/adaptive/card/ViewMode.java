/*
 * Lists three view modes: Compact, Expanded and Filtered, with no attached data.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewMode {
    Compact,
    Expanded,
    Filtered;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
