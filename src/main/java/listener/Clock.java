/*
 * Wall-clock time from System.currentTimeMillis. nowSeconds truncates by integer division, so 1999
 * ms gives 1.
 */
package listener;

public final class Clock {

    public static final Clock INSTANCE = new Clock();

    private Clock() {
    }

    public final long nowMillis() {
        return System.currentTimeMillis();
    }

    public final long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
