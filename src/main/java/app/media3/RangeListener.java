package app.media3;

/**
 * Receives ranges as start and end values of type long.
 */
public interface RangeListener {
  /**
   * Reports a range to the listener.
   *
   * @param start The start of range.
   * @param end The end of range.
   */
  void onRange(long start, long end);
}
