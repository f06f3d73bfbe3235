/*
 * Three configuration scopes; the private ENTRIES field wraps values() via enumEntries.
 */
package app.mobileconfig2;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum ConfigScope {
    ALL,
    MAIN,
    EXPLORE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
