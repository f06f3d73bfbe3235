/*
 * Two field kinds, BINARY and FORM_DATA, with a private EnumEntries list.
 */
package app.video.state;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum FormDataField {
   BINARY,
   FORM_DATA;

   private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
