/*
 * Two display modes, SPOTLIGHT and LIST, plus their EnumEntries list.
 */
package app.spotlight;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayMode {
    SPOTLIGHT,
    LIST;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
