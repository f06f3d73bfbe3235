/*
 * isEnabled has no conditions and returns true on every call.
 */
package chat.routes;

public abstract class FeatureToggles {
    public static boolean isEnabled() {
        return true;
    }
}
