/*
 * Mutable start, stop and elapsed values of one timer, plus a clear() operation.
 */
package timing;

public interface TimerState {
    long getStart();

    void setStart(long value);

    void setStop(long value);

    void clear();

    long getStop();

    long getElapsed();

    void setElapsed(long value);
}
