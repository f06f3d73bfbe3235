/*
 * Receives plain string messages at two levels, error and info.
 */
package app.event.mapper;

public interface MessageListener {
  void logError(String string);

  void logInfo(String string);
}
