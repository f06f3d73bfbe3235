/*
 * Single flag check that always reports enabled.
 */
package app.video.details;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
