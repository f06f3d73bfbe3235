/*
 * Two vote kinds, each carrying a flag for whether it counts as a like: LIKE is true and UNLIKE is
 * false.
 */
package feedback.vote;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum VoteType {
   LIKE(true),
   UNLIKE(false);

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
   private final boolean liked;

   private VoteType(boolean liked) {
      this.liked = liked;
   }
}
