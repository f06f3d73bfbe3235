/*
 * Enumerates link kinds, including UNKNOWN, kept as a Kotlin EnumEntries list.
 */
package app.directory2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LinkKind {
    MICRO_APP,
    LINK,
    UNKNOWN;

    private static final EnumEntries<LinkKind> lookup = EnumEntriesKt.enumEntries(values());
}
