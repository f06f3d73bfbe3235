/*
 * Four RSVP answers, GOING through UNANSWERED; ENTRIES keeps them in declaration order.
 */
package android.community.database;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RsvpStatus {
    GOING,
    NOT_GOING,
    MAYBE,
    UNANSWERED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
