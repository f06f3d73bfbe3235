package app.media3;

/**
 * Supplies a key as a string, with no arguments.
 */
public interface KeyProvider {
  /**
   * Returns the key value.
   *
   * @return String containing the key.
   */
  String getKey();
}
