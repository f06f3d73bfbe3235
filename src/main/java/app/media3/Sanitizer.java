package app.media3;

/**
 * Single-method sanitizing step for one string value.
 */
public interface Sanitizer {
  /**
   * Sanitizes a value.
   *
   * @param value The value to sanitize.
   * @return Sanitized value.
   */
  String sanitize(String value);
}
