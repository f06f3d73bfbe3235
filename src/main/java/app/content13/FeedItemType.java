/*
 * Four feed item kinds, with a pinned post kept apart from POST; ENTRIES wraps values().
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum FeedItemType {
    POST,
    POST_PINNED,
    ARTICLE,
    EVENT;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
