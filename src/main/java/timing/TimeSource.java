/*
 * Supplies two clocks: a monotonic nanosecond reading and a wall-clock millisecond reading.
 */
package timing;

public interface TimeSource {
    long monotonicNanos();

    long wallMillis();
}
