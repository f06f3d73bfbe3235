/*
 * Reports the widget user list feature as enabled: isEnabled always returns true.
 */
package app.features.legacy;

public abstract class WidgetUserListFeature {
    public static boolean isEnabled() {
        return true;
    }
}
