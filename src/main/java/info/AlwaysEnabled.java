/*
 * isEnabled ignores all state and returns true on every call.
 */
package info;

public abstract class AlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
