/*
 * Static check whose isEnabled returns true on every call, with no condition.
 */
package app.content3;

public abstract class AlwaysEnabledContent {
    public static boolean isEnabled() {
        return true;
    }
}
