/*
 * isEnabled takes no input and returns true on every call.
 */
package app.journey2;

public abstract class JourneyFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
