/*
 * Log sink for timing code: info and error messages plus start/end intervals.
 */
package timing;

public interface TimingLogger {
    void info(String message);

    void error(String message, Throwable throwable);

    void logInterval(long start, long end);
}
