/*
 * Enum with a single CONTENT section that carries the label resource id taken from
 * ResourceIds.contentLabel, read back through getLabelRes.
 */
package app.preferredlang;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;
import app.di3.ResourceIds;

public enum PreferredLanguageSection {
   CONTENT(ResourceIds.contentLabel);

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
   private final int labelRes;

   private PreferredLanguageSection(int labelRes) {
      this.labelRes = labelRes;
   }

   public final int getLabelRes() {
      return this.labelRes;
   }
}
