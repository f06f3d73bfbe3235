/*
 * Two tagging modes; ENTRIES wraps values() through EnumEntriesKt.enumEntries.
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum TaggingMode {
    LEGACY,
    FOLKSONOMY;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
