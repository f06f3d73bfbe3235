/*
 * isEnabled always returns true and reads no state or input.
 */
package app.config4;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }

}
