/*
 * Two skeleton shapes; entries lists them in declaration order, CIRCLE first.
 */
package app.feed.items;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SkeletonShape {
    CIRCLE,
    ROUNDED_SQUARE;


    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
