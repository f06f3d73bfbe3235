/*
 * Three entry kinds, LINK, MICRO_APP and UNKNOWN, with a cached entries list.
 */
package app.media;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum DirectoryEntryType {
  LINK,

  MICRO_APP,

  UNKNOWN;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
