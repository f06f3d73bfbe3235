package app.model.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum holder for quick action types.
 */
public enum QuickActionType {
    /**
     * Single constant; adding more changes nothing here but values() size.
     */
    USER_QUICK_ACTION;

    /**
     * Built once from values(), holding the single constant.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
