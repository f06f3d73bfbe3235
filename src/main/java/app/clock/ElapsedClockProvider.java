/*
 * Supplies an elapsed-time Clock through a Dagger Factory. create returns one shared provider,
 * while each get or provide call asks ClockFactory for a new ElapsedRealtimeClock and passes it
 * through checkNotNull.
 */
package app.clock;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ElapsedClockProvider implements Factory {

    public static ElapsedClockProvider create() {
        return Holder.INSTANCE;
    }

    public static Clock provide() {
        return Preconditions.checkNotNull(ClockFactory.createElapsedClock());
    }

    @Override
    public Clock get() {
        return provide();
    }

    /**
     * The holder class defers building the shared provider until create first reads INSTANCE,
     * following Java class-initialization rules.
     */
    private static abstract class Holder {
        private static final ElapsedClockProvider INSTANCE = new ElapsedClockProvider();
    }

}
