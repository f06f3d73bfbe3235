/*
 * Four storage locations as constants; the private ENTRIES wraps values() through enumEntries.
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum StorageLocation {
    HAUSSMANN,
    DRIVE,
    LOCAL,
    ONEDRIVE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
