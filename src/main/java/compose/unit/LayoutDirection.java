/*
 * Two layout directions, Ltr and Rtl, with ENTRIES built from values().
 */
package compose.unit;

import app.enums.EnumEntries;

import app.enums.EnumEntriesKt;

public enum LayoutDirection {
    Ltr,
    Rtl;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
