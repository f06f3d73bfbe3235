/*
 * Reports milliseconds since boot from SystemClock.elapsedRealtime, which does not move when the
 * wall clock is changed.
 */
package app.clock;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {

    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }

}
