/*
 * Distinguishes an Initial load from a LoadMore request; entries keeps declaration order.
 */
package app.community.events;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadType {
    Initial,
    LoadMore;
    
    private static final EnumEntries<LoadType> entries = EnumEntriesKt.enumEntries(values());
}
