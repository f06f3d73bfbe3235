/*
 * A static switch that callers can query; isEnabled returns true unconditionally.
 */
package app.reaction.ui;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
