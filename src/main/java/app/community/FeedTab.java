/*
 * Enumerates eight feed tab kinds in a fixed order, which $ENTRIES exposes as Kotlin EnumEntries
 * built from values().
 */
package app.community;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeedTab {
    PostList,
    ArticleList,
    EventList,
    Feed,
    Homepage,
    Learning,
    DocumentLibrary,
    Calendar;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
