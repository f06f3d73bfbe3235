package app.links;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

/** Day Parts. */
public enum DayPart {

  /** From midnight to 12:00 PM. */
  MORNING,

  /** From 12:00 PM to 7:00 PM. */
  AFTERNOON,

  /** From 7:00 PM until midnight. */
  EVENING;

  /**
   * Declaration order follows the day, from MORNING to EVENING.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
