/*
 * Three icon choices, exposed in declaration order through $ENTRIES as Kotlin EnumEntries.
 */
package app.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionIcon {
    UP,
    CROSS,
    CHECK;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
