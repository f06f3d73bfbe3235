/*
 * Two constants for sorting enrollments, ascending or descending.
 */
package app.journey;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum EnrollmentSort {
  ASC,

  DESC;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
