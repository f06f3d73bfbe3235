/*
 * isEnabled has no inputs or state and returns true on every call.
 */
package app.helpcenter;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
