/*
 * Contract that decides whether a message at a given level and tag is logged.
 */
package app.logging5;

public interface LogFilter {
    boolean isLoggable(LogLevel logLevel, String tag);
}
