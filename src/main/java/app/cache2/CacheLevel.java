/*
 * Enum of four constants; $ENTRIES is built from values() in declaration order.
 */
package app.cache2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CacheLevel {
    MEMORY,
    DISK,
    NETWORK,
    UNKNOWN;
    
    private static final EnumEntries<CacheLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
