/*
 * Exposes a fixed limit of 20 through getLIMIT, keeping the constant private.
 */
package app.config2;

public abstract class DefaultLimits {
    private static final int LIMIT = 20;

    public static final int getLIMIT() {
        return LIMIT;
    }
}
