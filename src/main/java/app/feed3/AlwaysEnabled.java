/*
 * Static check whose isEnabled returns true on every call, with no condition.
 */
package app.feed3;

public abstract class AlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
