package app.media3;

/**
 * Contract for turning a value into a string with a suffix, where the suffix may be null.
 */
public interface SuffixConverter {
  /**
   * Converts the given {@code value} to a string with the given {@code suffix}.
   *
   * @param value The value to convert.
   * @param suffix The suffix for the conversion, may be {@code null}.
   * @return A string representing the value.
   */
  String convert(String value, String suffix);
}
