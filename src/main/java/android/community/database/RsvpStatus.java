package android.community.database;

import entries.EntryList;
import entries.EntryLists;

/**
 * Declaration order fixes ordinals; UNANSWERED comes last among the replies.
 */
public enum RsvpStatus {
    GOING,
    NOT_GOING,
    MAYBE,
    UNANSWERED;

    /**
     * Built once from values(), so it lists statuses in declaration order.
     */
    private static final EntryList ENTRIES = EntryLists.of(values());
}
