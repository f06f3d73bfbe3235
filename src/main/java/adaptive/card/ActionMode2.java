/*
 * Enumerates two action modes, Primary and Secondary, carrying no data.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionMode2 {
    Primary,
    Secondary;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
