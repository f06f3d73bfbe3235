package app.media3;

/**
 * Single-method normalization step for one text value.
 */
public interface TextNormalizer {
  /**
   * Normalizes the text value.
   *
   * @param value The text value to normalize.
   * @return The normalized text value.
   */
  String normalize(String value);
}
