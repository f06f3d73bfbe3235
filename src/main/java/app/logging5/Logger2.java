/*
 * Logging contract taking level, tag, message and throwable; LoggerDefaults.log forwards to it and
 * drops the throwable when bit 8 of the mask is set.
 */
package app.logging5;

public interface Logger2 {
    void log(LogLevel logLevel, String tag, String message, Throwable throwable);

    public static abstract class LoggerDefaults {
        /**
         * A non-null handler throws UnsupportedOperationException before anything is logged.
         */
        public static void log(Logger2 logger, LogLevel logLevel, String tag, String message, Throwable throwable, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: log");
            }
            if ((mask & 8) != 0) {
                throwable = null;
            }
            logger.log(logLevel, tag, message, throwable);
        }
    }
}
