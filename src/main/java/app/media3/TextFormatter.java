package app.media3;

/**
 * Formats one text value; it is passed to the link mapping in LinkResolveTask.
 */
public interface TextFormatter {
  /**
   * Formats text value.
   *
   * @param value The text value to format.
   * @return The formatted text value.
   */
  String format(String value);
}
