/*
 * Two sort orders, VIEWED_DESC and DATE_DESC, with a private EnumEntries list.
 */
package app.video.state;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum SortOrder {
   VIEWED_DESC,
   DATE_DESC;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
