package app.links;

/**
 * Provides time related information.
 */
public interface TimeProvider {

  /**
   * Provides the current time.
   * @see System#currentTimeMillis()
   * @return current time in milliseconds.
   */
  long currentTimeMillis();

  /**
   * Provides the current part of the day.
   * @return the part of the current day.
   */
  DayPart currentDayPart();
}
