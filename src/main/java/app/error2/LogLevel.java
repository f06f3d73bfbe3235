package app.error2;

/**
 * Log severities; the declaration order puts DEBUG after ERROR.
 */
public enum LogLevel {
    INFO,
    WARNING,
    ERROR,
    DEBUG;

    private static final z41.a_2 entries = z41.b_2.a(LogLevel.values());
}
