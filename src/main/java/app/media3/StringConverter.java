package app.media3;

/**
 * Contract for turning a value into a string, where the context argument may be null.
 */
public interface StringConverter {
  /**
   * Converts the given {@code value} to a string with the given {@code context}.
   *
   * @param value The value to convert.
   * @param context The context for the conversion, may be {@code null}.
   * @return A string representing the value.
   */
  String convert(String value, String context);
}
