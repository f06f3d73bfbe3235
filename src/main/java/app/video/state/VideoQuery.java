/*
 * Single-constant enum, GALLERY, with a private EnumEntries list.
 */
package app.video.state;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum VideoQuery {
   GALLERY;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
