/*
 * Enum of four constants; $ENTRIES lists REQUESTED, GRANTED, DENIED and RATIONALE_NEEDED in
 * declaration order.
 */
package app.permission2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionState {
    REQUESTED,
    GRANTED,
    DENIED,
    RATIONALE_NEEDED;
    
    private static final EnumEntries<PermissionState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
