/*
 * Two rendering targets; ENTRIES wraps values() through EnumEntriesKt.enumEntries.
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum RenderingType {
    COMMUNITY,
    SPACE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
