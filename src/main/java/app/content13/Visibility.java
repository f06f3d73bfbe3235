/*
 * Four visibility levels; the private ENTRIES field wraps values() through enumEntries.
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum Visibility {
    OPEN,
    PRIVATE,
    SECRET,
    READ_ONLY;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
