package app.model.enums;

import entries.EntryList;
import entries.EntryLists;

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
    private static final EntryList ENTRIES = EntryLists.of(values());
}
