/*
 * Four membership states; the private ENTRIES field wraps values() through
 * EnumEntriesKt.enumEntries.
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum MembershipStatus {
    NONE,
    PENDING,
    ACCEPTED,
    REJECTED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
