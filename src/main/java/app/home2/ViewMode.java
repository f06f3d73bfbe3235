/*
 * Two display modes; ENTRIES caches their Kotlin EnumEntries list built from values().
 */
package app.home2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewMode {
    SPOTLIGHT,
    LIST;

    private static final EnumEntries<ViewMode> ENTRIES = EnumEntriesKt.enumEntries(values());
}
