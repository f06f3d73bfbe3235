/*
 * Lists five community filter kinds; $ENTRIES holds them as Kotlin EnumEntries in declaration
 * order.
 */
package app.community;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CommunityFilterType {
    AUTHOR,
    KEYWORD,
    POST_TYPE,
    RELEVANT_COMMENT,
    TAG;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
