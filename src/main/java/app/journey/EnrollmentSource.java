/*
 * Two constants, MINE and ASSIGNED, with a cached entries list.
 */
package app.journey;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum EnrollmentSource {
  MINE,

  ASSIGNED;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
