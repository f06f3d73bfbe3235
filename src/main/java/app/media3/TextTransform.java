package app.media3;

/**
 * Single-method text transformation applied to one string value.
 */
public interface TextTransform {
  /**
   * Applies a text transformation to the value.
   *
   * @param value The text to transform.
   * @return Transformed text.
   */
  String transform(String value);
}
