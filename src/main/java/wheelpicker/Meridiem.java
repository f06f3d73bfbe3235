/*
 * AM/PM marker for twelve-hour time, with a cached entries list.
 */
package wheelpicker;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum Meridiem {
    AM,
    PM;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
