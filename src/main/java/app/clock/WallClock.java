/*
 * Reports the current wall time as epoch milliseconds from System.currentTimeMillis.
 */
package app.clock;

public class WallClock implements Clock {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

}
