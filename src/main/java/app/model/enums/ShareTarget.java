package app.model.enums;

import entries.EntryList;
import entries.EntryLists;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any stored ordinal.
 */
public enum ShareTarget {
    TEAMS,
    FACEBOOK,
    SLACK,
    OTHERS;

    /**
     * Built once from values(), so it follows declaration order.
     */
    private static final EntryList ENTRIES = EntryLists.of(values());
}
