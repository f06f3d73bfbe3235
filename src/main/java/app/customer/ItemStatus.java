/*
 * Lists the lifecycle states of an item: deleted, hidden or live.
 */
package app.customer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ItemStatus {
    DELETED,
    HIDE,
    LIVE;
    private static final EnumEntries<ItemStatus> statusCache = EnumEntriesKt.enumEntries(values());
}
