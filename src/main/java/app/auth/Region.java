/*
 * Enumerates two regions, WORLD and CHINA, also kept as a Kotlin EnumEntries list.
 */
package app.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Region {
    WORLD,
    CHINA;

    private static final EnumEntries<Region> lookup = EnumEntriesKt.enumEntries(values());
}
