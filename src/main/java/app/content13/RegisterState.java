/*
 * Four event registration answers; ENTRIES is an enumEntries wrapper over values().
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum RegisterState {
    ATTEND,
    GOING,
    NOT_GOING,
    NOT_SURE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
