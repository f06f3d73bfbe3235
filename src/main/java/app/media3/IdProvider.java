package app.media3;

/**
 * Supplies an id as a string, with no arguments.
 */
public interface IdProvider {
  /**
   * Returns the id.
   *
   * @return String containing id.
   */
  String getId();
}
