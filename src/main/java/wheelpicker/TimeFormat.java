/*
 * Clock style choice: twenty-four-hour or AM/PM, with a cached entries list.
 */
package wheelpicker;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum TimeFormat {
    HOUR_24,
    AM_PM;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
