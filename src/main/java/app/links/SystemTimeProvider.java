/*
 * Answers TimeProvider from the system clock and from the hour of day in the default calendar.
 */
package app.links;

import java.util.Calendar;

/**
 * Implementation of {@link TimeProvider} using {@link System}.
 */
public final class SystemTimeProvider implements TimeProvider {

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  @Override
  public DayPart currentDayPart() {
    Calendar now = Calendar.getInstance();
    int hour = now.get(Calendar.HOUR_OF_DAY);

    // Hours 0 to 11 give MORNING, 12 to 18 AFTERNOON, and 19 to 23 EVENING; for example, 18:59 is
    // AFTERNOON and 19:00 is EVENING.
    if (hour >= 0 && hour < 12) {
      return DayPart.MORNING;
    } else if (12 <= hour && hour < 19) {
      return DayPart.AFTERNOON;
    } else {
      return DayPart.EVENING;
    }
  }
}
