/*
 * isEnabled returns true on every call, whatever the state.
 */
package app.home.tabs;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
