/*
 * Builds the two Clock implementations that the provider classes hand out, creating a new instance
 * on each call.
 */
package app.clock;

public abstract class ClockFactory {

    static Clock createWallClock() {
        return new WallClock();
    }

    static Clock createElapsedClock() {
        return new ElapsedRealtimeClock();
    }

}
